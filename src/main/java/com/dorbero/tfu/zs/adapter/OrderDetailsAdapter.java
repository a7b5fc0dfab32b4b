/*
 * Shows one page of an order's goods with image, name, discount price and quantity. The page size
 * comes from TFApp.workSpace_Column, and a tap opens the goods' details in the tab.
 */
package com.dorbero.tfu.zs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorbero.tfu.ui.zs.GoodsDetailsActivity;
import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.TFApp;

import com.dorbero.tfu.ui.zs.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One page (app.workSpace_Column goods) of an order's goods; a tap opens the goods' details.
 */
public class OrderDetailsAdapter extends JSONAdapter {
	private final TFActivity activity;

	public OrderDetailsAdapter(TFApp app, Context context, ArrayList<JSONObject> data, int page, TFActivity activity) {
		super(context, data, R.layout.order_details_item);
		this.page = page;
		// Read once here, so a later change to workSpace_Column affects only adapters built after
		// it; a value of 0 shows every item unpaged.
		pageSize = app.workSpace_Column;
		this.activity = activity;
	}

	@Override
	void bind(View view, JSONObject json, int position) {
		loadImage((ImageView) view.findViewById(R.id.imageView1), json.optString("imageUrl"));
		setText(view, R.id.textView1, json.optString("goodsName"));
		setText(view, R.id.textView2, "￥" + json.optDouble("discPrice") + " ×" + json.optInt("buyQty"));
		opensWithJson(view, activity, GoodsDetailsActivity.class, json);
	}
}
