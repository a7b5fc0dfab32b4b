/*
 * Binds each cart row with image, name, spec, unit, price and quantity. The change button tells
 * ShoppingCartActivity which row to edit and opens its updateDialog.
 */
package com.dorbero.tfu.zs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorbero.tfu.ui.zs.ShoppingCartActivity;

import com.dorbero.tfu.ui.zs.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Cart rows: image, name, price and quantity; the change button opens the cart screen's quantity
 * dialog for its row.
 */
public class ShopingCartAdapter extends JSONAdapter {
	private final ShoppingCartActivity activity;

	public ShopingCartAdapter(Context context, ShoppingCartActivity activity, ArrayList<JSONObject> data) {
		super(context, data, R.layout.shopingcarte_goods_item);
		this.activity = activity;
	}

	@Override
	void bind(View view, JSONObject json, int position) {
		loadImage((ImageView) view.findViewById(R.id.imageView1), json.optString("imageUrl"));
		setText(view, R.id.textView1, json.optString("goodsName") + " " + json.optString("spec") + "/" + json.optString("saleUnit"));
		setText(view, R.id.textView2, "￥" + json.optDouble("salePrice"));
		setText(view, R.id.textView3, "数量：" + json.optInt("buyQty"));
		view.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is stored before the dialog shows, so the dialog acts on the row that
				// was tapped. This adapter is not paged, so the position equals the data index.
				activity.updateIndex = position;
				activity.updateDialog.show();
			}
		});
	}
}
