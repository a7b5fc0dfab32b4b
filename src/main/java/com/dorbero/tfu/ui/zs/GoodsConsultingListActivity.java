/*
 * Lists the questions asked about one product and opens the screen for asking a new one. onResume
 * parses the product JSON from the launching bundle into goodsJson and requests the first page of
 * up to 50 questions for its goodsExtID. responseJSON replaces dataArr with the reply's askList
 * and toggles the no-data text. The consult button reads goodsExtID from goodsJson, so it depends
 * on onResume having parsed it first.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.adapter.GoodsConsultAdapter;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsConsultingListActivity extends TFActivity {

 
	private Button button;
	private Button buttonConsult; 
	private ListView list;
	/**
	 * Parsed in onResume; supplies goodsExtID for both the list request and the consult screen.
	 */
	private JSONObject goodsJson;
	private GoodsConsultAdapter adapter;
	private TextView noDataText;
	
	/**
	 * The adapter is given this same list, so clearing and refilling it, then notifying the
	 * adapter, redraws the rows.
	 */
	private ArrayList<JSONObject> dataArr = new ArrayList<JSONObject>();

	 
	 
	private final int operateType_getAskList = 1001;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.goods_consulting_list);

		 
		noDataText = (TextView)findViewById(R.id.textView1);
		noDataText.setVisibility(View.GONE);
		
		
		button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				 finishActivityInMainCenter(GROUPNAME);

			}
		});
		
		 list = (ListView)findViewById(R.id.listView1);
		 adapter = new GoodsConsultAdapter(this,dataArr);
		 list.setAdapter(adapter);
		 
		
		
		buttonConsult = (Button) findViewById(R.id.button2);
		buttonConsult.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				try { 
					Intent intent = new Intent();
					Bundle bundlesub = new Bundle();
					// goodsExtID goes under the bundle key that GoodsConsultSubmitActivity reads
					// in its onCreate.
					bundlesub.putInt("goodsExtID", goodsJson.getInt("goodsExtID"));
					intent.putExtra("com.dorbero.tf.subActivity_param", bundlesub);
					GoodsConsultingListActivity.this.startActivityInMainCenter(GROUPNAME,
							GoodsConsultSubmitActivity.class.getName(), intent);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				
			}
		});
	}
	/**
	 * onResume runs each time the screen comes back, for example after the submit screen closes,
	 * so the list is fetched again then.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		try { 
			Intent intent = GoodsConsultingListActivity.this.getIntent();
			Bundle bundle = intent.getBundleExtra("com.dorbero.tf.subActivity_param");
			if(bundle!=null) {
				// goodsJson is replaced only when a bundle is present; otherwise the value from an
				// earlier pass is used.
				goodsJson = new JSONObject(bundle.getString("json")); 
			}
			JSONObject json = new JSONObject();
			json.put("page",   1);
			// Only page 1, with at most 50 rows, is requested, and nothing here asks for later
			// pages.
			json.put("pageSize",   50);
			json.put("goodsExtID", goodsJson.getInt("goodsExtID"));
			json.put("keywords", "");
			json.put("askType", 0);
 			
			RTSTOservice(new RequestData(json, "getAskList", operateType_getAskList));
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	public void responseJSON(ResultData resultData) {
		int operateType = resultData.getOperateType();
		
		try {
			if (operateType == operateType_getAskList) {
				// Cleared before parsing, so a reply without askList leaves the list empty and
				// shows the no-data text.
				dataArr.clear();
				if (resultData.getJson() != null) {
					if (resultData.getJson().has("askList")) {
						JSONArray jsonArr = resultData.getJson().getJSONArray(
								"askList");
						for (int i = 0; i < jsonArr.length(); i++) {
							dataArr.add(jsonArr.getJSONObject(i));
						}
					}
					// Visibility is set only when the reply carries JSON; with null JSON the list
					// is still cleared, but the text keeps its earlier state.
					if(dataArr.size() == 0){
						noDataText.setVisibility(View.VISIBLE);
					}else{
						noDataText.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
			 
		} finally {
			// Told after every reply, so the list never shows rows that dataArr no longer holds.
			adapter.notifyDataSetChanged();
		}
	}
 
}
