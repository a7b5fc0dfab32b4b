package com.dorbero.tfu.zs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbero.tfu.ui.zs.R;
import com.dorbero.tfu.ui.zs.ShoppingCartActivity;
import com.dorbero.tfu.zs.AsyncImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Cart rows: image, name, price and quantity; the change button opens the cart screen's quantity
 * dialog for its row.
 */
public class ShopingCartAdapter extends BaseAdapter {
	private Context context;
	private ShoppingCartActivity activity;
	private ArrayList<JSONObject> data;
	private AsyncImageLoader imageLoader = new AsyncImageLoader();

	public ShopingCartAdapter(Context context, ShoppingCartActivity activity, ArrayList<JSONObject> data) {
		this.context = context;
		this.activity = activity;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shopingcarte_goods_item, parent, false);
		}
		JSONObject json = data.get(position);
		GoodsList2Adapter.loadImage(imageLoader, (ImageView) convertView.findViewById(R.id.imageView1),
				json.optString("imageUrl"));
		((TextView) convertView.findViewById(R.id.textView1)).setText(json.optString("goodsName") + " "
				+ json.optString("spec") + "/" + json.optString("saleUnit"));
		((TextView) convertView.findViewById(R.id.textView2)).setText("￥" + json.optDouble("salePrice"));
		((TextView) convertView.findViewById(R.id.textView3)).setText("数量：" + json.optInt("buyQty"));
		convertView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.updateIndex = position;
				activity.updateDialog.show();
			}
		});
		return convertView;
	}
}
