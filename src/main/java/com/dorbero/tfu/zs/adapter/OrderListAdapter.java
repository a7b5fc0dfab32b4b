/*
 * Renders each order's number, time, status name and amount payable.
 */
package com.dorbero.tfu.zs.adapter;

import android.content.Context;
import android.view.View;

import com.dorbero.tfu.ui.zs.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Order rows: order number, time, status and amount payable.
 */
public class OrderListAdapter extends JSONAdapter {
	/**
	 * The two arrays are parallel: the code at index i names the status at index i, so 25 shows
	 * the fifth name. An unknown code is shown as its number.
	 */
	private static final int[] STATUS_CODES = { 5, 10, 15, 20, 25, 30, 35, 40, 45, 90, 99 };
	private static final String[] STATUS_NAMES = { "订货", "汇款", "支付", "批准", "配送", "出库", "在途", "送到", "收货", "完成", "取消" };

	public OrderListAdapter(Context context, ArrayList<JSONObject> data) {
		super(context, data, R.layout.order_list_item);
	}

	@Override
	void bind(View view, JSONObject json, int position) {
		int status = json.optInt("status");
		String text = "" + status;
		for (int i = 0; i < STATUS_CODES.length; i++) {
			if (STATUS_CODES[i] == status) {
				text = STATUS_NAMES[i];
			}
		}
		setText(view, R.id.textView1, "订单号：" + json.optString("orderNo"));
		setText(view, R.id.textView2, "下单时间：" + json.optString("orderTime"));
		setText(view, R.id.textView3, "状态：" + text);
		setText(view, R.id.textView4, "金额：￥" + json.optDouble("totalPavable"));
	}
}
