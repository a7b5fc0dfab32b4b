package com.dorbero.tfu.zs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorbero.tfu.ui.zs.R;
import com.dorbero.tfu.zs.AsyncImageLoader;
import com.dorbero.tfu.zs.TFApp;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One page (3 images) of a goods' images.
 */
public class GoodsImagesAdapter extends BaseAdapter {
	private static final int PAGE_SIZE = 3;
	private Context context;
	private ArrayList<JSONObject> data;
	private int page;
	private AsyncImageLoader imageLoader = new AsyncImageLoader();

	public GoodsImagesAdapter(TFApp app, Context context, ArrayList<JSONObject> data, int page) {
		this.context = context;
		this.data = data;
		this.page = page;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_image, parent, false);
		}
		GoodsList2Adapter.loadImage(imageLoader, (ImageView) convertView.findViewById(R.id.imageView1),
				((JSONObject) getItem(position)).optString("imageUrl"));
		return convertView;
	}
}
