/*
 * Renders each appraisal into three text views: the user with a numeric grade, the appraisal time,
 * and one multi-line block of content, merits, defects and experience.
 */
package com.dorbero.tfu.zs.adapter;

import android.content.Context;
import android.view.View;

import com.dorbero.tfu.ui.zs.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Appraisal rows: user, grade, time, content, merits, defects and experience.
 */
public class GoodsCommentAdapter extends JSONAdapter {
	public GoodsCommentAdapter(Context context, ArrayList<JSONObject> data) {
		super(context, data, R.layout.goods_comment_list_item);
	}

	@Override
	void bind(View view, JSONObject json, int position) {
		// A missing grade shows as 0, since optInt defaults to 0.
		setText(view, R.id.textView1, json.optString("userName") + "  评分：" + json.optInt("grade") + "分");
		setText(view, R.id.textView2, json.optString("appraiseTime"));
		setText(view, R.id.textView3, json.optString("content") + "\n优点：" + json.optString("meritContent")
				+ "\n缺点：" + json.optString("defectContent") + "\n使用心得：" + json.optString("expeContent"));
	}
}
