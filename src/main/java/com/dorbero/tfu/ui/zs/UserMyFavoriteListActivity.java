/*
 * Shows the user's favourite goods, opens a goods detail page on tap, and removes one item on long
 * press or all of them with the clear button. Each action builds a JSON request and hands it to
 * RTSTOservice with an operate type, and responseJSON later branches on that type. The first list
 * reply stores favoriteID, which both the remove and clear requests send. A successful remove
 * empties jsonList and asks for page 1 again, because the load branch appends to the list rather
 * than replacing it.
 */
package com.dorbero.tfu.ui.zs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.adapter.GoodsList2Adapter;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏--商品收藏
 * 
 */
public class UserMyFavoriteListActivity extends TFActivity {

	private ListView list;
	private Button button;
	private Button buttonClear;
	private TextView noDataText;

	/**
	 * Backs the adapter, and the click handlers index into it by list position, so every change to
	 * it is followed by notifyDataSetChanged.
	 */
	private ArrayList<JSONObject> jsonList = new ArrayList<JSONObject>();

	private GoodsList2Adapter adapter;

	/**
	 * Stays -1 until a getMyFavoriteGoods reply sets it, so a remove or clear sent before that
	 * reply carries -1.
	 */
	private int favoriteID = -1;
	/**
	 * These codes travel with each RequestData and are compared in responseJSON, so they must stay
	 * distinct from one another.
	 */
	private final int operateType_getMyFavoriteGoods = 1001, // 取我的收藏商品列表
			operateType_removeMyFavoriteGoods = 1002, // 删除我的收藏商品
			operateType_clearMyFavorite = 1003; // 清空我的收藏

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_myfavorite_list);

		noDataText = (TextView) findViewById(R.id.textView1);
		noDataText.setVisibility(View.GONE);

		button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});

		buttonClear = (Button) findViewById(R.id.button2);
		buttonClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					JSONObject json = new JSONObject();
					json.put("uid", app.UID);
					// favoriteID is sent as it stands; it is -1 if the list has not loaded yet.
					json.put("favoriteID", favoriteID);
					RTSTOservice(new RequestData(json, "clearMyFavorite",
							operateType_clearMyFavorite));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		list = (ListView) findViewById(R.id.listView1);
		adapter = new GoodsList2Adapter(app, jsonList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Hands the tapped item's whole JSON, as a string under "json", to the detail
				// page.
				bundle.putString("json", jsonList.get(arg2).toString());
				intent.putExtra("com.dorbero.tf.subActivity_param", bundle);

				startActivityInMainCenter(GROUPNAME,
						GoodsDetailsActivity.class.getName(), intent);

			}
		});

		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				final Dialog dialog = new AlertDialog.Builder(getParent())
						.setTitle("提示").setMessage("您确定要删除此项收藏吗？")
						.setPositiveButton("删除", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								try {
									JSONObject json = new JSONObject();
									json.put("uid", app.UID);
									json.put("favoriteID", favoriteID);
									// arg2 is final so the dialog can read the long-pressed
									// position later; if that item has no goodsExtID, getInt
									// throws and no request is sent.
									json.put(
											"goodsExtID",
											jsonList.get(arg2).getInt(
													"goodsExtID"));
									RTSTOservice(new RequestData(json,
											"removeMyFavoriteGoods",
											operateType_removeMyFavoriteGoods));
								} catch (JSONException e) {
									e.printStackTrace();
								}

								// Runs whether or not the request was sent, so the dialog always
								// closes after Delete.
								dialog.cancel();
							}
						}).setNeutralButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						}).create();
				dialog.show();

				// Consumed, so lifting the finger does not also open the goods.
				return true;
			}
		});

		// 加载商品列表
		try {
			JSONObject json = new JSONObject();
			json.put("uid", app.UID);
			// Only page 1, with up to 50 items, is asked for, both here and on reload after a
			// remove.
			json.put("page", 1);
			json.put("pageSize", 50);
			RTSTOservice(new RequestData(json, "getMyFavoriteGoods",
					operateType_getMyFavoriteGoods));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void responseJSON(ResultData resultData) {
		if (resultData.getOperateType() == operateType_getMyFavoriteGoods) {

			try {
				if (resultData.getJson() != null) {
					// Read before the goods array; if the key is absent, the exception is
					// swallowed below and the list stays as it was.
					favoriteID = resultData.getJson().getInt("favoriteID");

					JSONArray arrayJson = resultData.getJson().getJSONArray(
							"goods");
					for (int i = 0; i < arrayJson.length(); i++) {
						// Appends, so a reload must clear jsonList first, as the remove branch
						// does.
						jsonList.add(arrayJson.getJSONObject(i));
					}

					adapter.notifyDataSetChanged();

					// Only ever made visible here, never hidden again.
					if (jsonList.size() == 0) {
						noDataText.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
			}

		} else if (operateType_removeMyFavoriteGoods == resultData
				.getOperateType()) {

			try {
				// A msgCode of 1 counts as success; any other value, for example 0, shows the
				// server's msgText in a toast instead.
				if (resultData.getJson().getInt("msgCode") == 1) {
					// Cleared before the reload, because the load branch appends; without this,
					// every item would show twice.
					jsonList.clear();
					adapter.notifyDataSetChanged();
					// 加载商品列表
					JSONObject json = new JSONObject();
					json.put("uid", app.UID);
					json.put("page", 1);
					json.put("pageSize", 50);
					RTSTOservice(new RequestData(json, "getMyFavoriteGoods",
							operateType_getMyFavoriteGoods));
				} else {

					Toast.makeText(
							this,
							resultData.getJson().getString("msgText"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (operateType_clearMyFavorite == resultData.getOperateType()) {

			try {

				// A successful clear only empties the local list; no reload is requested.
				if (resultData.getJson().getInt("msgCode") == 1) {
					jsonList.clear();
					adapter.notifyDataSetChanged();
				} else {

					Toast.makeText(
							this,
							resultData.getJson().getString("msgText"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
