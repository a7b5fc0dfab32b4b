package com.dorbero.tfu.zs.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbero.tfu.ui.zs.BarCodeBuyCorrectionActivity;
import com.dorbero.tfu.ui.zs.R;
import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.TFApp;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Market rows of a scanned goods: shop and its price; the correction button opens
 * BarCodeBuyCorrectionActivity with the row.
 */
public class BarCode_BuyAdapter extends BaseAdapter {
	private TFApp app;
	private TFActivity activity;
	private ArrayList<JSONObject> data;

	public BarCode_BuyAdapter(TFApp app, TFActivity activity, ArrayList<JSONObject> data) {
		this.app = app;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.barcode_buy_item, parent, false);
		}
		final JSONObject json = data.get(position);
		((TextView) convertView.findViewById(R.id.textView1)).setText(json.optString("shopName"));
		((TextView) convertView.findViewById(R.id.textView2)).setText("￥" + json.optDouble("martPrice"));
		convertView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("json", json.toString());
				intent.putExtra(app.subActivity_param, bundle);
				activity.startActivityInMainCenter(activity.GROUPNAME, BarCodeBuyCorrectionActivity.class.getName(), intent);
			}
		});
		return convertView;
	}
}
