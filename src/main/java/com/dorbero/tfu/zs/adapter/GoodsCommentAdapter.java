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
 * Appraisal rows: user, grade, time, content, merits, defects and experience.
 */
public class GoodsCommentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<JSONObject> data;

	public GoodsCommentAdapter(Context context, ArrayList<JSONObject> data) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_comment_list_item, parent, false);
		}
		JSONObject json = data.get(position);
		((TextView) convertView.findViewById(R.id.textView1)).setText(json.optString("userName") + "  评分：" + json.optInt("grade") + "分");
		((TextView) convertView.findViewById(R.id.textView2)).setText(json.optString("appraiseTime"));
		((TextView) convertView.findViewById(R.id.textView3)).setText(json.optString("content") + "\n优点：" + json.optString("meritContent")
				+ "\n缺点：" + json.optString("defectContent") + "\n使用心得：" + json.optString("expeContent"));
		return convertView;
	}
}
