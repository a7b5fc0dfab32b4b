/*
 * Shows the name of a goods item passed in by the caller and requests its reply list. onCreate
 * parses the "json" string from the sub-activity bundle and puts goodsName in the title. It then
 * sends "getGoodsAppraiseList" for page 1 with a page size of 50, using goodsExtID and
 * appraiseMsgCode 0. responseJSON matches the operate type and, when the JSON body is not null,
 * makes the no-data label visible; nothing here fills the list or the total-count text.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import org.json.JSONObject;

/**
 * @description 商品回复列表
 */
public class MyGoodsReplyListActivity extends TFActivity {

	private TextView titleText;// 标题
	private TextView titleSumDataText;// 总记录数
	private TextView noDataText;// 无数据标签
	private Button button;// 返回按钮
	private ListView list;// 列表

	private final int operateType_getGoodsAppraiseList = 1001;// 查询商品的回复数据

	private JSONObject goodsJson;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mygoods_reply);
		titleText = (TextView) findViewById(R.id.textView4);
		titleSumDataText = (TextView) findViewById(R.id.textView2);
		noDataText = (TextView) findViewById(R.id.textView1);
		// Kept hidden until a matching response arrives.
		noDataText.setVisibility(View.GONE);
		button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});
		list = (ListView) findViewById(R.id.listView1);
		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getBundleExtra("com.dorbero.tf.subActivity_param");
			// Without the bundle, goodsJson stays null and the next line throws; the catch prints
			// the error and no request is sent.
			if (null != bundle) {
				goodsJson = new JSONObject(bundle.getString("json"));
			}
			titleText.setText(goodsJson.getString("goodsName"));
			JSONObject json = new JSONObject();
			json.put("page", 1);
			json.put("pageSize", 50);
			// getInt throws if goodsExtID is missing or not numeric, which also skips the request.
			json.put("goodsExtID", goodsJson.getInt("goodsExtID"));
			json.put("appraiseMsgCode", 0);
			RTSTOservice(new RequestData(json,
					"getGoodsAppraiseList",
					operateType_getGoodsAppraiseList));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseJSON(ResultData result) {
		int operateType = result.getOperateType();
		try {
			// 商品回复列表返回
			if (operateType_getGoodsAppraiseList == operateType
					&& result.getJson() != null) {
				noDataText.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}
}
