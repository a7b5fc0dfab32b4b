package com.dorbero.tfu.zs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbero.tfu.ui.zs.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Rows of the user's goods that can be appraised: the goods name.
 */
public class MyGoodsAppraiseListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<JSONObject> data;

	public MyGoodsAppraiseListAdapter(Context context, ArrayList<JSONObject> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_comment_list_item, parent, false);
		}
		JSONObject json = data.get(position);
		((TextView) convertView.findViewById(R.id.textView1)).setText(json.optString("goodsName"));
		convertView.findViewById(R.id.textView2).setVisibility(View.GONE);
		convertView.findViewById(R.id.textView3).setVisibility(View.GONE);
		return convertView;
	}
}
