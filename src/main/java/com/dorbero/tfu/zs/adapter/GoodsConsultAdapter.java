/*
 * Renders each question as the asker with a bracketed type label, then the time, the question and
 * the answer.
 */
package com.dorbero.tfu.zs.adapter;

import android.content.Context;
import android.view.View;

import com.dorbero.tfu.ui.zs.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Question rows: user, question type, time, question and answer.
 */
public class GoodsConsultAdapter extends JSONAdapter {
	private static final String[] ASK_TYPES = { "商品咨询", "库存配送", "支付", "发票", "促销及赠品" };

	public GoodsConsultAdapter(Context context, ArrayList<JSONObject> data) {
		super(context, data, R.layout.goods_consulting_list_item);
	}

	@Override
	void bind(View view, JSONObject json, int position) {
		int type = json.optInt("askType");
		// askType is 1-based: 1 maps to the first label and 5 to the last. A value of 0, a missing
		// value or anything above 5 shows no label.
		setText(view, R.id.textView1, json.optString("userName")
				+ (type >= 1 && type <= ASK_TYPES.length ? "  [" + ASK_TYPES[type - 1] + "]" : ""));
		setText(view, R.id.textView2, json.optString("askTime"));
		setText(view, R.id.textView3, "问：" + json.optString("ask"));
		setText(view, R.id.textView4, "答：" + json.optString("answer"));
	}
}
