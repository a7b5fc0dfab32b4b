/*
 * Shows one page of a goods' images, three to a page, each loaded by URL into a goods_image view.
 */
package com.dorbero.tfu.zs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorbero.tfu.zs.TFApp;

import com.dorbero.tfu.ui.zs.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One page (3 images) of a goods' images.
 */
public class GoodsImagesAdapter extends JSONAdapter {
	public GoodsImagesAdapter(TFApp app, Context context, ArrayList<JSONObject> data, int page) {
		super(context, data, R.layout.goods_image);
		// page is 0-based: with pageSize 3, page 1 covers data indexes 3 to 5.
		this.page = page;
		pageSize = 3;
	}

	@Override
	void bind(View view, JSONObject json, int position) {
		loadImage((ImageView) view.findViewById(R.id.imageView1), json.optString("imageUrl"));
	}
}
