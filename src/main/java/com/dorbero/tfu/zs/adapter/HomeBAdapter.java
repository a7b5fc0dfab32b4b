/*
 * Lists the home screen's shop activities as home_item2 rows showing only each title; the rows get
 * no click handling here.
 */
package com.dorbero.tfu.zs.adapter;

import android.content.Context;
import android.view.View;

import com.dorbero.tfu.ui.zs.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Shop activity rows of the home screen: the title.
 */
public class HomeBAdapter extends JSONAdapter {
	public HomeBAdapter(Context context, ArrayList<JSONObject> data) {
		super(context, data, R.layout.home_item2);
	}

	@Override
	void bind(View view, JSONObject json, int position) {
		setText(view, R.id.textView1, json.optString("title"));
	}
}
