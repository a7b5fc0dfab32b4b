/*
 * Shows an order's payment, fee and consignee details and its goods list, all parsed from the JSON
 * string that OrderDetailsActivity puts in the bundle, with no request of its own. onCreate first
 * binds the views and attaches the list adapter to jsonDataList. It then parses the string, fills
 * the text fields, loads orderGoods into that list, notifies the adapter and resizes the ListView
 * so every row fits. Tapping a row passes that goods object on to GoodsDetailsActivity.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.adapter.OrderParametersGoodsListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailsParamesActivity extends TFActivity {

	private Button backButton; // 返回按钮
	// --------ui组件 ---------------------------
	private TextView text51;
	private TextView text52;
	private TextView text53;
	private TextView text54;
	private TextView text55;
	private TextView text56;
	private TextView text57;
	private TextView text58;
	private TextView text59;
	private TextView text60;
	private TextView text61;
	private ListView listView1; // 订单商品列表ui组件
	// -----------------------------------------------

	private ArrayList<JSONObject> jsonDataList = new ArrayList<JSONObject>();

	private OrderParametersGoodsListAdapter adapter;

	/**
	 * Sum of discPrice × buyQty over all goods, e.g. 10.0×2 plus 5.5×1 gives 25.5.
	 */
	private double discPrice = 0;
	private JSONObject jsonOrder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置界面的页面效果到当前界面中
		setContentView(R.layout.order_details_parameters);
		// -------- 得到上级页面传过来的参数 --------------
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra(app.subActivity_param);
		// --------------------------------------------
		backButton = (Button) findViewById(R.id.button3);
		backButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});
		text51 = (TextView) findViewById(R.id.textView51);
		text52 = (TextView) findViewById(R.id.textView52);
		text53 = (TextView) findViewById(R.id.textView53);
		text54 = (TextView) findViewById(R.id.textView54);
		text55 = (TextView) findViewById(R.id.textView55);
		text56 = (TextView) findViewById(R.id.textView56);
		text57 = (TextView) findViewById(R.id.textView57);
		text58 = (TextView) findViewById(R.id.textView58);
		text59 = (TextView) findViewById(R.id.textView59);
		text60 = (TextView) findViewById(R.id.textView60);
		text61 = (TextView) findViewById(R.id.textView61);
		listView1 = (ListView) findViewById(R.id.listView1);
		adapter = new OrderParametersGoodsListAdapter(this, jsonDataList);
		listView1.setAdapter(adapter);
		// ----------------点击列表选择一个商品行为操作-----------------
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("json",
						jsonDataList.get(arg2).toString());
				intent.putExtra(app.subActivity_param, bundle); // 把参数放在
																	// Intent
																	// 中
				startActivityInMainCenter(GROUPNAME,
						GoodsDetailsActivity.class.getName(), intent);
			}
		});
		
		// ----------------end------------------------------------

		try {
			// A null or malformed "json" string throws here, and the catch below leaves every
			// field unset.
			jsonOrder = new JSONObject(bundle.getString("json"));
			// text51 and text61 both show the same payment line.
			text51.setText(paymentInfo(jsonOrder.getInt("payType")));
			text52.setText("￥" + jsonOrder.getDouble("totalPavable"));
			text53.setText("￥" + jsonOrder.getDouble("totalFreightFee"));
			// text54 is fixed at "￥0.0"; text55 and text56 repeat the freight fee and the payable
			// total.
			text54.setText("￥0.0");
			text55.setText("￥" + jsonOrder.getDouble("totalFreightFee"));
			text56.setText("￥" + jsonOrder.getDouble("totalPavable"));
			text57.setText(jsonOrder.getString("consignee"));
			text58.setText(jsonOrder.getString("address"));
			text59.setText(jsonOrder.getString("phoneNo"));
			text60.setText(jsonOrder.getString("tel"));
			text61.setText(paymentInfo(jsonOrder.getInt("payType")));
			JSONArray jsonArr = jsonOrder.getJSONArray("orderGoods");
			for (int i = 0; i < jsonArr.length(); i++) {
				jsonDataList.add(jsonArr.getJSONObject(i));
				discPrice += jsonArr.getJSONObject(i).getDouble("discPrice")
						* jsonArr.getJSONObject(i).getInt("buyQty");
			}
			adapter.notifyDataSetChanged();
			// Runs after the list is filled so the adapter count includes every row.
			setListViewHeight(listView1);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 付款信息
	 */
	private String paymentInfo(int payType) {
		// Returns the empty string for codes outside 1–8, including 0.
		String tem = "";
		switch (payType) {
		case 1:
			tem = "付款方式:自提（现金）";
			break;
		case 2:
			tem = "付款方式:网银";
			break;
		case 3:
			tem = "付款方式:支付宝";
			break;
		case 4:
			tem = "付款方式:银行汇款";
			break;
		case 5:
			tem = "付款方式:邮局汇款";
			break;
		case 6:
			tem = "付款方式:储值卡";
			break;
		case 7:
			tem = "付款方式:优惠券";
			break;
		case 8:
			tem = "付款方式:购物卡";
			break;
		default:

			break;
		}
		return tem;
	}

	/**
	 * Sets the list's height to the sum of its rows. Each row is measured with measure(0, 0),
	 * unconstrained, and one divider is added between each pair of rows, e.g. 3 rows of 100px with
	 * a 2px divider give 304. An empty adapter gives height 0, since Math.max keeps the divider
	 * count from going negative.
	 */
	private void setListViewHeight(ListView lv) {
		ListAdapter la = lv.getAdapter();
		if (null == la) {
			return;
		}

		int h = 0;
		int cnt = la.getCount();
		for (int i = 0; i < cnt; i++) {
			View item = la.getView(i, null, lv);
			item.measure(0, 0);
			h += item.getMeasuredHeight();
		}

		ViewGroup.LayoutParams lp = lv.getLayoutParams();
		lp.height = h + (lv.getDividerHeight() * Math.max(0, cnt - 1));
		lv.setLayoutParams(lp);
	}

}
