/*
 * Lists the user's orders, filtered by a status picked in a dialog and by a time type picked with
 * two radio buttons. status and the checked radio button are shared state: a radio change, a
 * filter choice and onResume each clear the list and then rebuild the getMyOrderList query from
 * them. responseJSON replaces jsonArray with the returned orderList and toggles the empty text.
 * Tapping an order passes its orderID to OrderDetailsActivity.
 */
package com.dorbero.tfu.ui.zs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.adapter.OrderListAdapter;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单列表
 * 
 */
public class UserMyOrderListActivity extends TFActivity {

	private Button button;
	private Button buttonFilter;
	private ListView list;
	private TextView noDataText;
	private TextView titleText;

	/**
	 * Built once in onCreate by createFilterDialog and shown each time the filter button is
	 * tapped.
	 */
	private Dialog filterDialog;
	private ListView filterlistView;
	/**
	 * Six rows, in a fixed order; a row's position picks the status code in the dialog's click
	 * handler.
	 */
	private ArrayList<HashMap<String, String>> filterlistData = new ArrayList<HashMap<String, String>>();

	private RadioGroup radioGroup;

	private ArrayList<JSONObject> jsonArray = new ArrayList<JSONObject>();
	private OrderListAdapter adapter;

	/**
	 * Starts at 1, the code for the first filter row, so the first load matches that row.
	 */
	private int status = 1;

	private final int operateType_getMyOrderList = 1001; // 取订单列表

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_myorder_list);

		titleText = (TextView) findViewById(R.id.textView4);
		noDataText = (TextView) findViewById(R.id.textView1);

		button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finishActivityInMainCenter(GROUPNAME);

			}
		});

		// The dialog's row handler reads adapter and radioGroup only when a row is tapped, so
		// those fields need only be set by the end of onCreate.
		createFilterDialog();
		buttonFilter = (Button) findViewById(R.id.button2);
		buttonFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				filterDialog.show();
			}
		});

		list = (ListView) findViewById(R.id.listView1);
		adapter = new OrderListAdapter(this, jsonArray);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				try {

					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Only orderID is passed; if the item lacks it, getInt throws, the exception
					// is printed, and nothing opens.
					bundle.putInt("orderID", jsonArray.get(arg2).getInt(
							"orderID"));
					intent.putExtra("com.dorbero.tf.subActivity_param", bundle);

					startActivityInMainCenter(GROUPNAME,
							OrderDetailsActivity.class.getName(), intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup arg0, int arg1) {
						// arg1 is the id of the newly checked button: radio0 sends timeOpt 1 and
						// radio1 sends timeOpt 2, each with the current status.
						switch (arg1) {
						case R.id.radio0:

							try {
								// Cleared before the request, so nothing old shows while the
								// reply is awaited.
								jsonArray.clear();
								adapter.notifyDataSetChanged();
								JSONObject json = new JSONObject();
								json.put("uid", app.UID);
								json.put("orderNo", "");
								json.put("timeOpt", 1);// 时间类型：1,2,3
														// 订货时间，支付时间，收货时间
								json.put("status", status);
								json.put("page", 1);
								// Radio changes ask for 50 orders, while onResume and the filter
								// dialog ask for 20.
								json.put("pageSize", 50);
								RTSTOservice(new RequestData(json,
										"getMyOrderList",
										operateType_getMyOrderList));
							} catch (JSONException e) {
								e.printStackTrace();
							}

							break;
						case R.id.radio1:

							try {
								jsonArray.clear();
								adapter.notifyDataSetChanged();
								JSONObject json = new JSONObject();
								json.put("uid", app.UID);
								json.put("orderNo", "");
								json.put("timeOpt", 2);// 时间类型：1,2,3
														// 订货时间，支付时间，收货时间
								json.put("status", status);
								json.put("page", 1);
								json.put("pageSize", 50);
								RTSTOservice(new RequestData(json,
										"getMyOrderList",
										operateType_getMyOrderList));
							} catch (JSONException e) {
								e.printStackTrace();
							}

							break;

						// Any other checked id sends no request.
						default:
							break;
						}

					}
				});

	}

	/**
	 * Runs after onCreate too, so this is also the first load. It sends the timeOpt of the checked
	 * radio button, together with the current status.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			jsonArray.clear();
			adapter.notifyDataSetChanged();
			JSONObject json = new JSONObject();
			json.put("uid", app.UID);
			json.put("orderNo", "");
			// Any id other than radio0, including -1 when no button is checked, gives timeOpt 2.
			json.put("timeOpt", radioGroup.getCheckedRadioButtonId() == R.id.radio0 ? 1 : 2);// 时间类型：1,2,3 订货时间，支付时间，收货时间
			json.put("status", status);
			json.put("page", 1);
			// Page 1 of 20; later pages are never requested.
			json.put("pageSize", 20);
			RTSTOservice(new RequestData(json, "getMyOrderList",
					operateType_getMyOrderList));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseJSON(ResultData resultData) {

		if (operateType_getMyOrderList == resultData.getOperateType()) {

			try {
				if (resultData.getJson() != null) {
					JSONArray jsonArr = resultData.getJson().getJSONArray(
							"orderList");
					// A reply replaces the list, so replies to requests that overlapped are not
					// both shown.
					jsonArray.clear();
					for (int i = 0; i < jsonArr.length(); i++) {
						jsonArray.add(jsonArr.getJSONObject(i));
					}
					adapter.notifyDataSetChanged();

					// Both branches are set, so a later non-empty reply hides the text again.
					if (jsonArray.size() <= 0) {
						noDataText.setVisibility(View.VISIBLE);
					} else {
						noDataText.setVisibility(View.GONE);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 根据订单类型过滤用户订单列表
	 */
	private void createFilterDialog() {
		filterDialog = new Dialog(getParent());
		filterDialog.setTitle("请选择查看订单类型");
		View menuView = LayoutInflater.from(this).inflate(
				R.layout.list_dialog, null);
		// The rows go into the list view with id listCity inside the list_dialog layout.
		filterlistView = (ListView) menuView.findViewById(R.id.listCity);

		HashMap<String, String> hmItem = new HashMap<String, String>();
		hmItem.put("type", "订货的订单");
		filterlistData.add(hmItem);

		HashMap<String, String> hmItem1 = new HashMap<String, String>();
		hmItem1.put("type", "支付的订单");
		filterlistData.add(hmItem1);

		HashMap<String, String> hmItem2 = new HashMap<String, String>();
		hmItem2.put("type", "在途的订单");
		filterlistData.add(hmItem2);

		HashMap<String, String> hmItem3 = new HashMap<String, String>();
		hmItem3.put("type", "收货的订 单");
		filterlistData.add(hmItem3);

		HashMap<String, String> hmItem4 = new HashMap<String, String>();
		hmItem4.put("type", "完成的订单");
		filterlistData.add(hmItem4);

		HashMap<String, String> hmItem5 = new HashMap<String, String>();
		hmItem5.put("type", "取消的订单");
		filterlistData.add(hmItem5);

		// SimpleAdapter puts each row's "type" value into the built-in text1 view.
		SimpleAdapter sim = new SimpleAdapter(this, filterlistData,
				android.R.layout.simple_list_item_1, new String[] { "type" },
				new int[] { android.R.id.text1 });
		filterlistView.setAdapter(sim);

		filterlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// The dialog closes first; the title, status and request below still follow from
				// the tapped row.
				filterDialog.cancel();
				
				// The title shows the chosen row's label.
				titleText.setText(filterlistData.get(arg2).get("type"));
				
				// Row position maps to a status code; for example, tapping the fourth row
				// (position 3) sets status 15, which this request and every later one then send.
				switch (arg2) {
				case 0:
					status = 1;
					break;
				case 1:
					status = 5;
					break;
				case 2:
					status = 10;
					break;
				case 3:
					status = 15;
					break;
				case 4:
					status = 20;
					break;
				case 5:
					status = 99;
					break;

				default:
					break;
				}

				try {

					jsonArray.clear();
					adapter.notifyDataSetChanged();
					JSONObject json = new JSONObject();
					json.put("uid", app.UID);
					json.put("orderNo", "");
					// Keeps the time type from the radio selection, so the filter changes only the
					// status.
					json.put(
							"timeOpt",
							radioGroup.getCheckedRadioButtonId() == R.id.radio0 ? 1
									: 2);
					json.put("status", status);
					json.put("page", 1);
					json.put("pageSize", 20);
					RTSTOservice(new RequestData(json, "getMyOrderList",
							operateType_getMyOrderList));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

		// The content view is set last, after the list view has its adapter and click handler.
		filterDialog.setContentView(menuView);
	}

}
