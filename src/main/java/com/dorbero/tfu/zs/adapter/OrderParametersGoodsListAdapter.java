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
 * Goods rows of an order: name, spec, price and quantity.
 */
public class OrderParametersGoodsListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<JSONObject> data;

	public OrderParametersGoodsListAdapter(Context context, ArrayList<JSONObject> data) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.order_parameters_item, parent, false);
		}
		JSONObject json = data.get(position);
		((TextView) convertView.findViewById(R.id.textView1)).setText(json.optString("goodsName") + " " + json.optString("spec"));
		((TextView) convertView.findViewById(R.id.textView2)).setText("￥" + json.optDouble("discPrice") + " × " + json.optInt("buyQty"));
		return convertView;
	}
}
