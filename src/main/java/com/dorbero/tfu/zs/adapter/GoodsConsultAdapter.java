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
 * Question rows: user, question type, time, question and answer.
 */
public class GoodsConsultAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<JSONObject> data;
	private static final String[] ASK_TYPES = { "商品咨询", "库存配送", "支付", "发票", "促销及赠品" };

	public GoodsConsultAdapter(Context context, ArrayList<JSONObject> data) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_consulting_list_item, parent, false);
		}
		JSONObject json = data.get(position);
		int type = json.optInt("askType");
		((TextView) convertView.findViewById(R.id.textView1)).setText(json.optString("userName")
				+ (type >= 1 && type <= ASK_TYPES.length ? "  [" + ASK_TYPES[type - 1] + "]" : ""));
		((TextView) convertView.findViewById(R.id.textView2)).setText(json.optString("askTime"));
		((TextView) convertView.findViewById(R.id.textView3)).setText("问：" + json.optString("ask"));
		((TextView) convertView.findViewById(R.id.textView4)).setText("答：" + json.optString("answer"));
		return convertView;
	}
}
