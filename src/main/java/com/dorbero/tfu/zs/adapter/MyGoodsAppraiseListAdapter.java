/*
 * Reuses the appraisal row layout to list the user's goods that are open for appraisal, showing
 * only each goods name.
 */
package com.dorbero.tfu.zs.adapter;

import android.content.Context;
import android.view.View;

import com.dorbero.tfu.ui.zs.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Rows of the user's goods that can be appraised: the goods name.
 */
public class MyGoodsAppraiseListAdapter extends JSONAdapter {
	public MyGoodsAppraiseListAdapter(Context context, ArrayList<JSONObject> data) {
		super(context, data, R.layout.goods_comment_list_item);
	}

	@Override
	void bind(View view, JSONObject json, int position) {
		setText(view, R.id.textView1, json.optString("goodsName"));
		// The other two text views are hidden on every bind, because the layout is the same one
		// GoodsCommentAdapter fills.
		view.findViewById(R.id.textView2).setVisibility(View.GONE);
		view.findViewById(R.id.textView3).setVisibility(View.GONE);
	}
}
