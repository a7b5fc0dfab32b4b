/*
 * Shows each bulletin board entry as a row with its title and publish time; missing fields show as
 * empty strings.
 */
package com.dorbero.tfu.zs.adapter;

import android.content.Context;
import android.view.View;

import com.dorbero.tfu.ui.zs.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Bulletin board rows: title and publish time.
 */
public class User_MSGAdapter extends JSONAdapter {
	public User_MSGAdapter(Context context, ArrayList<JSONObject> data) {
		super(context, data, R.layout.user_mymessage_list_item);
	}

	@Override
	void bind(View view, JSONObject json, int position) {
		setText(view, R.id.textView1, json.optString("title"));
		setText(view, R.id.textView2, json.optString("publishTime"));
	}
}
