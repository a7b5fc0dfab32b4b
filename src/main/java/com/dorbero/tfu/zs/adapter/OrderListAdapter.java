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
 * Order rows: order number, time, status and amount payable.
 */
public class OrderListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<JSONObject> data;
	private static final int[] STATUS_CODES = { 5, 10, 15, 20, 25, 30, 35, 40, 45, 90, 99 };
	private static final String[] STATUS_NAMES = { "订货", "汇款", "支付", "批准", "配送", "出库", "在途", "送到", "收货", "完成", "取消" };

	public OrderListAdapter(Context context, ArrayList<JSONObject> data) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item, parent, false);
		}
		JSONObject json = data.get(position);
		int status = json.optInt("status");
		String text = "" + status;
		for (int i = 0; i < STATUS_CODES.length; i++) {
			if (STATUS_CODES[i] == status) {
				text = STATUS_NAMES[i];
			}
		}
		((TextView) convertView.findViewById(R.id.textView1)).setText("订单号：" + json.optString("orderNo"));
		((TextView) convertView.findViewById(R.id.textView2)).setText("下单时间：" + json.optString("orderTime"));
		((TextView) convertView.findViewById(R.id.textView3)).setText("状态：" + text);
		((TextView) convertView.findViewById(R.id.textView4)).setText("金额：￥" + json.optDouble("totalPavable"));
		return convertView;
	}
}
