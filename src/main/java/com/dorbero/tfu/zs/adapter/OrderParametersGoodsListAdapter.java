/*
 * Lists an order's goods as two lines: name with spec, then discount price times quantity, e.g.
 * "￥12.5 × 2" for discPrice 12.5 and buyQty 2.
 */
package com.dorbero.tfu.zs.adapter;

import android.content.Context;
import android.view.View;

import com.dorbero.tfu.ui.zs.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Goods rows of an order: name, spec, price and quantity.
 */
public class OrderParametersGoodsListAdapter extends JSONAdapter {
	public OrderParametersGoodsListAdapter(Context context, ArrayList<JSONObject> data) {
		super(context, data, R.layout.order_parameters_item);
	}

	@Override
	void bind(View view, JSONObject json, int position) {
		setText(view, R.id.textView1, json.optString("goodsName") + " " + json.optString("spec"));
		setText(view, R.id.textView2, "￥" + json.optDouble("discPrice") + " × " + json.optInt("buyQty"));
	}
}
