/*
 * Shows each goods class as one category_item row with its className, or an empty string when that
 * field is absent.
 */
package com.dorbero.tfu.zs.adapter;

import android.content.Context;
import android.view.View;

import com.dorbero.tfu.ui.zs.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Goods class rows: the class name.
 */
public class CategoryAdapter extends JSONAdapter {
	public CategoryAdapter(Context context, ArrayList<JSONObject> data) {
		super(context, data, R.layout.category_item);
	}

	@Override
	void bind(View view, JSONObject json, int position) {
		setText(view, R.id.textView1, json.optString("className"));
	}
}
