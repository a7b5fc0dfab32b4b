/*
 * Binds one page of home goods, three per page, each row showing image, name and sale price.
 * Tapping a row opens GoodsDetailsActivity in the current tab with that goods' JSON.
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
 * One page (3 goods) of the home screen's goods; a tap opens the goods' details.
 */
public class HomeAAdapter extends JSONAdapter {
	private final TFActivity activity;

	public HomeAAdapter(TFApp app, Context context, ArrayList<JSONObject> data, int page, TFActivity activity) {
		super(context, data, R.layout.home_item1);
		this.page = page;
		// With page 1 and 7 goods, this page shows indexes 3 to 5; page 2 would show only index 6.
		pageSize = 3;
		this.activity = activity;
	}

	@Override
	void bind(View view, JSONObject json, int position) {
		loadImage((ImageView) view.findViewById(R.id.imageView1), json.optString("imageUrl"));
		setText(view, R.id.textView1, json.optString("goodsName"));
		setText(view, R.id.textView2, "￥" + json.optDouble("salePrice"));
		opensWithJson(view, activity, GoodsDetailsActivity.class, json);
	}
}
