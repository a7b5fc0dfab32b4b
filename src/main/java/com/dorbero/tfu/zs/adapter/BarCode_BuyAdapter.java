/*
 * Binds each market row of a scanned goods to barcode_buy_item with the shop name and the market
 * price. Its button opens BarCodeBuyCorrectionActivity in the same tab, carrying the row's JSON.
 */
package com.dorbero.tfu.zs.adapter;

import android.content.Context;
import android.view.View;

import com.dorbero.tfu.ui.zs.BarCodeBuyCorrectionActivity;
import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.TFApp;

import com.dorbero.tfu.ui.zs.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Market rows of a scanned goods: shop and its price; the correction button opens
 * BarCodeBuyCorrectionActivity with the row.
 */
public class BarCode_BuyAdapter extends JSONAdapter {
	private final TFActivity activity;

	public BarCode_BuyAdapter(TFApp app, TFActivity activity, ArrayList<JSONObject> data) {
		super(activity, data, R.layout.barcode_buy_item);
		this.activity = activity;
	}

	@Override
	void bind(View view, JSONObject json, int position) {
		setText(view, R.id.textView1, json.optString("shopName"));
		// optDouble gives NaN when martPrice is missing or not numeric, so the row then reads
		// "￥NaN".
		setText(view, R.id.textView2, "￥" + json.optDouble("martPrice"));
		opensWithJson(view.findViewById(R.id.button1), activity, BarCodeBuyCorrectionActivity.class, json);
	}
}
