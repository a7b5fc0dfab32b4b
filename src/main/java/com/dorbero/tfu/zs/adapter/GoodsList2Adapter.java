package com.dorbero.tfu.zs.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbero.tfu.ui.zs.R;
import com.dorbero.tfu.zs.AsyncImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Goods rows: image, name with spec and unit, sale price and market price.
 */
public class GoodsList2Adapter extends BaseAdapter {
	Context context;
	ArrayList<JSONObject> data;
	int layout = R.layout.goods_item;
	private AsyncImageLoader imageLoader = new AsyncImageLoader();

	public GoodsList2Adapter(Context context, ArrayList<JSONObject> data) {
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
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		JSONObject json = data.get(position);
		loadImage(imageLoader, (ImageView) convertView.findViewById(R.id.imageView1), json.optString("imageUrl"));
		((TextView) convertView.findViewById(R.id.textView1)).setText(json.optString("goodsName") + " "
				+ json.optString("spec") + "/" + json.optString("saleUnit", json.optString("unit")));
		((TextView) convertView.findViewById(R.id.textView2)).setText("￥" + json.optDouble("salePrice"));
		((TextView) convertView.findViewById(R.id.textView3)).setText("市场价：￥" + json.optDouble("martPrice"));
		return convertView;
	}

	/**
	 * Shows url's image in a view that may be recycled: a late image is set only while the view
	 * still stands for that url.
	 */
	static void loadImage(AsyncImageLoader loader, final ImageView image, final String url) {
		image.setTag(url);
		image.setImageDrawable(loader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (url.equals(image.getTag())) {
					image.setImageDrawable(imageDrawable);
				}
			}
		}));
	}
}
