/*
 * Lists the goods the user viewed, read from the local history database, with a back button and a
 * tap that opens a goods' details in the same tab. The adapter built in onCreate holds goodsData
 * by reference. onResume clears that same list and refills it in place, so the adapter never needs
 * replacing.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.adapter.GoodsList2Adapter;
import com.dorbero.tfu.zs.sql.HistoryDataHelper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @description 浏览历史
 */
public class More_HistroyActivity extends TFActivity {

	private ArrayList<JSONObject> goodsData = new ArrayList<JSONObject>();
	private GoodsList2Adapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_history);
		Button backButton = (Button) findViewById(R.id.button1);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});

		ListView list = (ListView) findViewById(R.id.listView1);
		adapter = new GoodsList2Adapter(this, goodsData);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The row's JSON goes in as a string under "json", the same key and bundle layout
				// that JSONAdapter.opensWithJson uses for GoodsDetailsActivity.
				bundle.putString("json", goodsData.get(position).toString());
				intent.putExtra("com.dorbero.tf.subActivity_param", bundle);
				startActivityInMainCenter(GROUPNAME, GoodsDetailsActivity.class.getName(), intent);
			}
		});
	}

	/**
	 * Reloads the history, newest first, so goods viewed since the last visit show.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onResume always runs after onCreate, so adapter is set by this point.
		goodsData.clear();
		goodsData.addAll(new HistoryDataHelper(this).getAll());
		adapter.notifyDataSetChanged();
	}
}
