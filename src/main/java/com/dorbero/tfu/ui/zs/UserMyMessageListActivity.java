/*
 * Loads the shop bulletin board once from onCreate and lists its entries; tapping one opens
 * NewsActivity with that entry's title and content URL. The request carries only paging, page 1 of
 * 50 items, and no user id. responseJSON appends the returned bulletinBoard array to jsonList,
 * which backs the adapter, and shows the empty-text when the array is empty.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.adapter.User_MSGAdapter;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMyMessageListActivity extends TFActivity {

	private TextView titleText;
	private TextView noDataText;
	private ListView list;
	private Button button;

	private ArrayList<JSONObject> jsonList = new ArrayList<JSONObject>();
	private User_MSGAdapter adapter;

	/**
	 * Operate type of the only request this screen sends; responseJSON ignores any reply with
	 * another type.
	 */
	private final int operateType_getShopBulletinBoard = 1001;
	
	private RadioGroup radioGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_mymessage_list);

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
		adapter = new User_MSGAdapter(this, jsonList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				try {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// getString throws when "title" or "contentUrl" is missing, and then nothing
					// is opened.
					bundle.putString("title", jsonList.get(arg2).getString(
							"title"));
					bundle.putString("contentUrl", jsonList.get(arg2).getString(
							"contentUrl"));
					intent.putExtra("com.dorbero.tf.subActivity_param", bundle);

					startActivityInMainCenter(GROUPNAME,
							NewsActivity.class.getName(), intent);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		try {
			JSONObject json = new JSONObject();
			json.put("page", 1);
			json.put("pageSize", 50);
			RTSTOservice(new RequestData(json, "getShopBulletinBoard",
					operateType_getShopBulletinBoard));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void responseJSON(ResultData resultData) {
		int operateType = resultData.getOperateType();
		try {
			// A reply with null JSON is skipped, so nothing is added and noDataText stays hidden.
			if (operateType_getShopBulletinBoard == operateType
					&& resultData.getJson() != null) {
				JSONArray arrayJson = resultData.getJson().getJSONArray(
						"bulletinBoard");

				for (int i = 0; i < arrayJson.length(); i++) {
					jsonList.add(arrayJson.getJSONObject(i));
				}

				adapter.notifyDataSetChanged();

				// Tests the reply's length, not the list's size; the two agree on the first load,
				// because jsonList starts empty.
				if (arrayJson.length() == 0) {
					noDataText.setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
