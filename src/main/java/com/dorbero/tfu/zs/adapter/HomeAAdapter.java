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
 * One page (3 goods) of the home screen's goods; a tap opens the goods' details.
 */
public class HomeAAdapter extends BaseAdapter {
	private static final int PAGE_SIZE = 3;
	private TFApp app;
	private Context context;
	private ArrayList<JSONObject> data;
	private int page;
	private TFActivity activity;
	private AsyncImageLoader imageLoader = new AsyncImageLoader();

	public HomeAAdapter(TFApp app, Context context, ArrayList<JSONObject> data, int page, TFActivity activity) {
		this.app = app;
		this.context = context;
		this.data = data;
		this.page = page;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return Math.min(PAGE_SIZE, data.size() - page * PAGE_SIZE);
	}

	@Override
	public Object getItem(int position) {
		return data.get(page * PAGE_SIZE + position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_item1, parent, false);
		}
		final JSONObject json = (JSONObject) getItem(position);
		GoodsList2Adapter.loadImage(imageLoader, (ImageView) convertView.findViewById(R.id.imageView1),
				json.optString("imageUrl"));
		((TextView) convertView.findViewById(R.id.textView1)).setText(json.optString("goodsName"));
		((TextView) convertView.findViewById(R.id.textView2)).setText("￥" + json.optDouble("salePrice"));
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
