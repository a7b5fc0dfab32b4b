/*
 * Base of every list adapter here. It holds the caller's list by reference, inflates the row
 * layout only when no recycled view is offered, and leaves filling the row to the subclass's bind.
 * Helpers set text, load images through one AsyncImageLoader per adapter, and open a screen in the
 * tab with a row's JSON. Subclasses turn on paging by writing page and pageSize after
 * construction.
 */
package com.dorbero.tfu.zs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbero.tfu.zs.AsyncImageLoader;
import com.dorbero.tfu.zs.TFActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Rows of JSON objects, each shown in one inflated item layout. A paged adapter shows only
 * pageSize rows from page * pageSize; pageSize 0 shows them all.
 */
abstract class JSONAdapter extends BaseAdapter {
	final Context context;
	/**
	 * Held by reference, so changes to the caller's list show after notifyDataSetChanged.
	 */
	final ArrayList<JSONObject> data;
	final int layout;
	int page;
	int pageSize;
	private final AsyncImageLoader imageLoader = new AsyncImageLoader();

	JSONAdapter(Context context, ArrayList<JSONObject> data, int layout) {
		this.context = context;
		this.data = data;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		// Example with 7 items and pageSize 3: pages 0 and 1 count 3 each, and page 2 counts 1.
		return pageSize == 0 ? data.size() : Math.min(pageSize, data.size() - page * pageSize);
	}

	@Override
	public Object getItem(int position) {
		// Positions are relative to the page: with pageSize 3 on page 2, position 0 is data index
		// 6. Unpaged, page * 0 leaves the position unchanged.
		return data.get(page * pageSize + position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled view is rebound in full, so bind must set every field and listener it
			// uses.
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		bind(convertView, (JSONObject) getItem(position), position);
		return convertView;
	}

	/** Shows the row's json in its view. */
	abstract void bind(View view, JSONObject json, int position);

	static void setText(View view, int id, String text) {
		((TextView) view.findViewById(id)).setText(text);
	}

	/**
	 * Shows url's image in a view that may be recycled: a late image is set only while the view
	 * still stands for that url.
	 */
	void loadImage(final ImageView image, final String url) {
		// While the image loads, the return value is null, which clears any image left in this
		// view from its previous row.
		image.setTag(url);
		image.setImageDrawable(imageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (url.equals(image.getTag())) {
					image.setImageDrawable(imageDrawable);
				}
			}
		}));
	}

	/** Makes a tap on the view open activityClass in the activity's tab with the json. */
	static void opensWithJson(View view, final TFActivity activity, final Class<?> activityClass, final JSONObject json) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("json", json.toString());
				intent.putExtra(activity.app.subActivity_param, bundle);
				activity.startActivityInMainCenter(activity.GROUPNAME, activityClass.getName(), intent);
			}
		});
	}
}
