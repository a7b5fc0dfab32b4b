/*
 * Shows the goods found for a keyword that arrives in the launching intent's bundle. onCreate
 * reads the keyword, sets up the title, back button and list, then sends one searchGoods request
 * for page 1 with a page size of 50. responseJSON picks out that reply by its operation code,
 * appends every returned goods object to the list the adapter reads, and refreshes the count
 * label. Tapping a row sends that item's JSON string to the goods detail screen.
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
import com.dorbero.tfu.zs.adapter.GoodsList2Adapter;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchGoodsResultListActivity extends TFActivity {

	/**
	 * Shared with the adapter, so appending here and calling notifyDataSetChanged is what fills
	 * the rows.
	 */
	private ArrayList<JSONObject> goodsData = new ArrayList<JSONObject>();
	private ListView list;
	private GoodsList2Adapter adapter;
	private TextView titleText;
	private TextView titleSumDataText;
	private TextView noDataText;
	private Button button;

	/**
	 * Tags the search request so responseJSON can tell its reply apart.
	 */
	private final int operateType_searchGoods = 1001;

	private String keywords = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_goods_result);
		// 获取传递过来的参数
		Bundle bundle = getIntent().getBundleExtra(
				"com.dorbero.tf.subActivity_param");
		// 获取结果参数
		if (bundle != null) {
			keywords = bundle.getString("keywords");
		}

		titleText = (TextView) findViewById(R.id.textView4);
		titleText.setText("“" + keywords + "”");

		titleSumDataText = (TextView) findViewById(R.id.textView2);
		noDataText = (TextView) findViewById(R.id.textView1);
		// Hidden until a reply arrives with zero goods.
		noDataText.setVisibility(View.GONE);

		button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});

		list = (ListView) findViewById(R.id.listView1);
		adapter = new GoodsList2Adapter(this, goodsData);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The adapter is backed by goodsData, so the clicked position indexes the same
				// item; it travels as a JSON string under "json".
				bundle.putString("json", goodsData.get(position).toString());
				intent.putExtra("com.dorbero.tf.subActivity_param", bundle);
				// 跳转到商品详情
				startActivityInMainCenter(GROUPNAME, GoodsDetailsActivity.class.getName(), intent);
			}
		});

		try {
			JSONObject json = new JSONObject();
			json.put("page", 1);
			json.put("pageSize", 50);
			json.put("barcode", "");
			json.put("keywords", keywords);
			RTSTOservice(new RequestData(json, "searchGoods", operateType_searchGoods));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseJSON(ResultData resultData) {
		int operateType = resultData.getOperateType();
		try {
			// Replies with another operation code or with no JSON body fall through and change
			// nothing.
			if (operateType == operateType_searchGoods && resultData.getJson() != null) {
				JSONArray arrayJson = resultData.getJson().getJSONArray("goods");
				for (int i = 0; i < arrayJson.length(); i++) {
					goodsData.add(arrayJson.getJSONObject(i));
				}
				adapter.notifyDataSetChanged();

				// For example, 3 appended goods give the label "共3条数据".
				titleSumDataText.setText("共" + goodsData.size() + "条数据");
				if (goodsData.size() == 0) {
					noDataText.setVisibility(View.VISIBLE);
				}
				return;
			}
		} catch (Exception e) {
		}

	}
}
