package com.dorbero.tfu.zs.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbero.tfu.ui.zs.GoodsDetailsActivity;
import com.dorbero.tfu.ui.zs.R;
import com.dorbero.tfu.zs.AsyncImageLoader;
import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.TFApp;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One page (app.workSpace_Column goods) of an order's goods; a tap opens the goods' details.
 */
public class OrderDetailsAdapter extends BaseAdapter {
	private TFApp app;
	private Context context;
	private ArrayList<JSONObject> data;
	private int page;
	private TFActivity activity;
	private AsyncImageLoader imageLoader = new AsyncImageLoader();

	public OrderDetailsAdapter(TFApp app, Context context, ArrayList<JSONObject> data, int page, TFActivity activity) {
		this.app = app;
		this.context = context;
		this.data = data;
		this.page = page;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return Math.min(app.workSpace_Column, data.size() - page * app.workSpace_Column);
	}

	@Override
	public Object getItem(int position) {
		return data.get(page * app.workSpace_Column + position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_details_item, parent, false);
		}
		final JSONObject json = (JSONObject) getItem(position);
		GoodsList2Adapter.loadImage(imageLoader, (ImageView) convertView.findViewById(R.id.imageView1),
				json.optString("imageUrl"));
		((TextView) convertView.findViewById(R.id.textView1)).setText(json.optString("goodsName"));
		((TextView) convertView.findViewById(R.id.textView2)).setText("￥" + json.optDouble("discPrice") + " ×"
				+ json.optInt("buyQty"));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("json", json.toString());
				intent.putExtra(app.subActivity_param, bundle);
				activity.startActivityInMainCenter(activity.GROUPNAME, GoodsDetailsActivity.class.getName(), intent);
			}
		});
		return convertView;
	}
}
