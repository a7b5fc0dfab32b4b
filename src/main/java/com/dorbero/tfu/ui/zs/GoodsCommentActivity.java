/*
 * Lists the appraisals of one goods item and lets a logged-in user start a new one. onCreate
 * parses the goods JSON passed under "json" and requests getGoodsAppraiseList with appraiseResult
 * 0. The radios send the same request with results 2, 3 and 4. The button sends users who are not
 * logged in to LoginActivity. For logged-in users it asks canAppraiseGoods, and a msgCode of 0
 * opens GoodsCommentSubmitActivity. responseJSON tells the two replies apart by operate type, and
 * each list reply replaces dataArr, which the adapter shares.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.adapter.GoodsCommentAdapter;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsCommentActivity extends TFActivity {
	private ArrayList<JSONObject> dataArr = new ArrayList<JSONObject>();
	private Button button;
	private Button canAppraiseutton;
	private JSONObject goodsJson;
	private ListView listView;
	private RadioGroup group;
	private TextView NoDataText;
	private GoodsCommentAdapter adapter;
	/**
	 * Tags set on outgoing RequestData and matched in responseJSON to route each reply.
	 */
	private final int operateType_getGoodsAppraiseList = 1001;
	private final int operateType_canAppraiseGoods = 1002;
	/**
	 * Holds the last msgCode from canAppraiseGoods and keeps 1005 until the first reply arrives.
	 */
	private int canAppraiseCode = 1005;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_comment);
		button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});
		canAppraiseutton = (Button) findViewById(R.id.button2);
		canAppraiseutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login check runs on the client, so no request is sent before the user is
				// logged in.
				if(!app.loginState){
					Intent intent = new Intent();
					startActivityInMainCenter(GROUPNAME, LoginActivity.class.getName(), intent);
				}else{
					try {
						JSONObject normJson = new JSONObject();
						normJson.put("goodsExtID", goodsJson.getString("goodsExtID"));
						normJson.put("uid", app.UID);
						RequestData rs = new RequestData(normJson, "canAppraiseGoods", operateType_canAppraiseGoods);
						RTSTOservice(rs);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		NoDataText = (TextView) findViewById(R.id.textView1);
		listView = (ListView) findViewById(R.id.listView1);
		adapter = new GoodsCommentAdapter(this, dataArr);
		listView.setAdapter(adapter);

		group = (RadioGroup) findViewById(R.id.radioGroup1);
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each radio re-requests the first page with a different appraiseResult: radio0
				// sends 2, radio1 sends 3, radio2 sends 4. Other ids send nothing.
				switch (checkedId) {
				case R.id.radio0:
					try {
						JSONObject normJson = new JSONObject();
						normJson.put("goodsExtID", goodsJson.getString("goodsExtID"));
						normJson.put("appraiseResult", 2);
						normJson.put("page", 1);
						normJson.put("pageSize", 0);
						RequestData rs = new RequestData(normJson, "getGoodsAppraiseList",
								operateType_getGoodsAppraiseList);
						RTSTOservice(rs);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case R.id.radio1:
					try {
						JSONObject normJson = new JSONObject();
						normJson.put("goodsExtID", goodsJson.getString("goodsExtID"));
						normJson.put("appraiseResult", 3);
						normJson.put("page", 1);
						normJson.put("pageSize", 0);
						RequestData rs = new RequestData(normJson, "getGoodsAppraiseList",
								operateType_getGoodsAppraiseList);
						RTSTOservice(rs);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case R.id.radio2:
					try {
						JSONObject normJson = new JSONObject();
						normJson.put("goodsExtID", goodsJson.getString("goodsExtID"));
						normJson.put("appraiseResult", 4);
						normJson.put("page", 1);
						normJson.put("pageSize", 0);
						RequestData rs = new RequestData(normJson, "getGoodsAppraiseList",
								operateType_getGoodsAppraiseList);
						RTSTOservice(rs);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		});
		// 取值请求
		try {
			Intent intent = this.getIntent();
			Bundle bundle = intent.getBundleExtra("com.dorbero.tf.subActivity_param");
			if (bundle != null) {
				// goodsJson is assigned only here, and every request reads goodsExtID from it.
				goodsJson = new JSONObject(bundle.getString("json"));
			}
			JSONObject normJson = new JSONObject();
			normJson.put("goodsExtID", goodsJson.getString("goodsExtID"));
			// The initial load uses appraiseResult 0, a value none of the radios send.
			normJson.put("appraiseResult", 0);
			normJson.put("page", 1);
			normJson.put("pageSize", 0);
			RequestData rs = new RequestData(normJson, "getGoodsAppraiseList", operateType_getGoodsAppraiseList);
			RTSTOservice(rs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseJSON(ResultData rs) {
		if (operateType_getGoodsAppraiseList == rs.getOperateType()) {
			// Cleared before parsing, so each reply replaces the list instead of adding to it. A
			// reply without "appraiseList" leaves the list empty.
			dataArr.clear();
			if (rs.getJson().has("appraiseList")) {
				JSONArray jsonArray;
				try {
					jsonArray = rs.getJson().getJSONArray("appraiseList");
					for (int i = 0; i < jsonArray.length(); i++) {
						dataArr.add(jsonArray.getJSONObject(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			adapter.notifyDataSetChanged();
			// NoDataText is toggled both ways, so it also hides again when a later filter returns
			// rows.
			if (dataArr.size() == 0) {
				NoDataText.setVisibility(View.VISIBLE);
			} else {
				NoDataText.setVisibility(View.GONE);
			}
		} else if (operateType_canAppraiseGoods == rs.getOperateType()) {
			JSONObject nJson;
			try {
				nJson = rs.getJson();
				// If "msgCode" is missing, getInt throws and the empty catch means nothing is
				// shown.
				canAppraiseCode = nJson.getInt("msgCode");
				if (canAppraiseCode == 0) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("ID", rs.getJson().getInt("ID"));
					// goodsExtID is sent as a string in requests but read with getInt here.
					// org.json coerces numeric strings, and a non-numeric value throws into the
					// catch.
					bundle.putInt("goodsExtID", goodsJson.getInt("goodsExtID"));
					intent.putExtra("com.dorbero.tf.subActivity_param", bundle);
					startActivityInMainCenter(GROUPNAME, GoodsCommentSubmitActivity.class.getName(), intent);
				} else {
					// Any nonzero code shows the server's msgText as a toast instead of opening
					// the form.
					Toast.makeText(this, rs.getJson().getString("msgText"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e1) {

			}

		}

	}
}
