/*
 * Lists the user's bought goods that are waiting for an appraisal and opens the reply list for the
 * tapped item. The getMyGoods request is sent once from onCreate. Its reply is appended to
 * jsonList, which backs the adapter, and the empty-text view is then shown or hidden from the
 * resulting size.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.adapter.MyGoodsAppraiseListAdapter;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的闪购--待评价的商品列表
 * 
 */
public class UserMyGoodsListActivity extends TFActivity {

	private TextView titleText;
	private TextView noDataText;
	private ListView list;
	private Button button;

	private ArrayList<JSONObject> jsonList = new ArrayList<JSONObject>();
	private MyGoodsAppraiseListAdapter adapter;
	/**
	 * Tags the getMyGoods request so that responseJSON can recognise its reply.
	 */
	private final int getMyGoodsAppraiseList = 1001; // 获取我的闪购待评价商品列表

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_mygoods_list);

		titleText = (TextView) findViewById(R.id.textView4);

		noDataText = (TextView) findViewById(R.id.textView1);
		noDataText.setVisibility(View.GONE);

		button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finishActivityInMainCenter(GROUPNAME);
			}
		});

		list = (ListView) findViewById(R.id.listView1);
		adapter = new MyGoodsAppraiseListAdapter(this, jsonList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The whole item's JSON goes to MyGoodsReplyListActivity as a string under "json".
				bundle.putString("json", jsonList.get(arg2).toString());
				intent.putExtra("com.dorbero.tf.subActivity_param", bundle);

				startActivityInMainCenter(GROUPNAME,
						MyGoodsReplyListActivity.class.getName(), intent);
			}
		});

		try {
			JSONObject json = new JSONObject();
			json.put("uid", app.UID);
			// Empty keywords and page 1 of 50 items; later pages are never requested.
			json.put("keywords", "");
			json.put("page", 1);
			json.put("pageSize", 50);
			RTSTOservice(new RequestData(json, "getMyGoods",
					getMyGoodsAppraiseList));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseJSON(ResultData resultData) {
		if (getMyGoodsAppraiseList == resultData.getOperateType()) {

			try {
				// Reads the array under "goooList"; if that key is missing, the exception is
				// printed and noDataText stays hidden, as it was set in onCreate.
				JSONArray jsonArr = resultData.getJson().getJSONArray(
						"goooList");
				for (int i = 0; i < jsonArr.length(); i++) {
					jsonList.add(jsonArr.getJSONObject(i));
				}

				adapter.notifyDataSetChanged();
				// Both branches are set, so the empty-text follows the list size whichever way it
				// goes.
				if (jsonList.size() > 0) {
					noDataText.setVisibility(View.GONE);
				} else {

					noDataText.setVisibility(View.VISIBLE);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
