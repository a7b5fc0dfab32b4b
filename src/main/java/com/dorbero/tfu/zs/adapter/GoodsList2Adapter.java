/*
 * Common goods-row binding that GoodsListAdapter and HomeUser2Adapter reuse. The package-private
 * constructor lets a subclass swap in its own layout, which must hold the same view ids.
 */
package com.dorbero.tfu.zs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorbero.tfu.ui.zs.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Goods rows: image, name with spec and unit, sale price and market price.
 */
public class GoodsList2Adapter extends JSONAdapter {
	public GoodsList2Adapter(Context context, ArrayList<JSONObject> data) {
		this(context, data, R.layout.goods_item);
	}

	GoodsList2Adapter(Context context, ArrayList<JSONObject> data, int layout) {
		super(context, data, layout);
	}

	@Override
	void bind(View view, JSONObject json, int position) {
		loadImage((ImageView) view.findViewById(R.id.imageView1), json.optString("imageUrl"));
		setText(view, R.id.textView1, json.optString("goodsName") + " " + json.optString("spec") + "/"
				+ json.optString("saleUnit", json.optString("unit")));
		setText(view, R.id.textView2, "￥" + json.optDouble("salePrice"));
		setText(view, R.id.textView3, "市场价：￥" + json.optDouble("martPrice"));
	}
}
