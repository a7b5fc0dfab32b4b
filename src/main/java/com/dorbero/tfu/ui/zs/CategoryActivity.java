/*
 * Browses goods categories one level at a time. Each instance requests the child classes of its
 * parentID with "getGoodsClass" and lists them. Tapping an entry whose hasChild is 1 opens another
 * CategoryActivity for that class. Any other entry opens CategroyGoodsListActivity with its
 * classID. parentID and the title come from the launching bundle. Without a bundle the top level,
 * parentID 0, is shown under the default title.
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
import com.dorbero.tfu.zs.adapter.CategoryAdapter;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends TFActivity {

	private ArrayList<JSONObject> jsonData = new ArrayList<JSONObject>();

	private int parentID = 0;
	/**
	 * Title used when the screen is opened without a bundle.
	 */
	private String className = " 分类";

	private CategoryAdapter adapter;

	private TextView titleText;
	private Button backButton;

	private ListView listView;

	private final int operateType_getGoodsClass = 1001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.category);

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("com.dorbero.tf.subActivity_param");

		if (bundle != null) {
			// Keeps 0 when the bundle has no parentID.
			parentID = bundle.getInt("parentID", parentID);
			className = bundle.getString("className");
		}
		backButton = (Button) findViewById(R.id.button1);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});
		titleText = (TextView) findViewById(R.id.textView1);
		titleText.setText(className);

		// The back button is only made visible at sub-levels. At the top level it keeps its layout
		// visibility.
		if (parentID != 0) {
			backButton.setVisibility(View.VISIBLE);
		}

		listView = (ListView) findViewById(R.id.listView1);
		adapter = new CategoryAdapter(app, jsonData);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					// arg2 is the tapped position. It indexes jsonData directly because the
					// adapter lists that same list.
					if (jsonData.get(arg2).getInt("hasChild") == 1) {
						Bundle bundle = new Bundle();
						bundle.putInt("parentID",
								jsonData.get(arg2).getInt("classID"));
						bundle.putString("className",
								jsonData.get(arg2).getString("className"));
						Intent intent = new Intent();
						// Only the nested category launch carries IsCreate.
						intent.putExtra("IsCreate", true);
						intent.putExtra("com.dorbero.tf.subActivity_param", bundle);
						startActivityInMainCenter(GROUPNAME,
								CategoryActivity.class.getName(), intent);
					} else {
						Bundle bundle = new Bundle();
						bundle.putInt("classID",
								jsonData.get(arg2).getInt("classID"));
						bundle.putString("className",
								jsonData.get(arg2).getString("className"));
						Intent intent = new Intent();
						intent.putExtra("com.dorbero.tf.subActivity_param", bundle);
						startActivityInMainCenter(GROUPNAME,
								CategroyGoodsListActivity.class.getName(),
								intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		try {
			JSONObject json = new JSONObject();
			// Requests the first page of at most 50 classes. No further pages are asked for.
			json.put("page", 1);
			json.put("pageSize", 50);
			json.put("parentID", parentID);
			RTSTOservice(new RequestData(json, "getGoodsClass",
					operateType_getGoodsClass));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseJSON(ResultData resultData) {
		int operateType = resultData.getOperateType();
		try {

			if (operateType == operateType_getGoodsClass) {
				JSONObject json = resultData.getJson();
				if (null != json) {
					JSONArray arrayJson = json.getJSONArray("goodsClass");
					for (int i = 0; i < arrayJson.length(); i++) {
						// Entries are appended to jsonData rather than replacing it, and the
						// adapter shares that list.
						jsonData.add(arrayJson.getJSONObject(i));
					}
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
		}
	}
}
