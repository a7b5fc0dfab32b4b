/*
 * Shows the goods of one category as a list fed by the "getClassGoods" service call. onCreate
 * reads classID and className from the "com.dorbero.tf.subActivity_param" bundle, wires the back
 * button, sort radios and list, then sends the first request. responseJSON routes replies by their
 * operate type. goodsData is the same list object the adapter draws from, so every change to it is
 * followed by notifyDataSetChanged. Tapping a row hands that row's JSON, as a string, to
 * GoodsDetailsActivity. Replies tagged operateType_buy update the app's cart fields and send a
 * broadcast.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.adapter.GoodsListAdapter;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the goods of one category. It loads page 1 (50 items) on open and asks again whenever the
 * sort option changes. Each reply replaces goodsData.
 */
public class CategroyGoodsListActivity extends TFActivity {
	/**
	 * Stays 0 when the bundle is missing or has no "classID", and is then sent as-is.
	 */
	private int classID = 0;
	private String className = "";
	private RadioGroup radioGroup;
	/**
	 * These three values go into every getClassGoods request unchanged, except that orderBy is
	 * reset by the sort radios.
	 */
	private int subClassIncluded = 2;
	private int orderBy = 1;
	private int orderMode = 1;
	/**
	 * Passed into each RequestData and compared in responseJSON to pick which reply branch runs.
	 */
	private final int operateType_getClassGoods = 1001;
	private TextView titleText;// 文本框
	private TextView titleSumDataText;// 文本框
	private TextView noDataText;// 请求数据接收设置文本
	private Button button;
	private ListView list;
	private GoodsListAdapter adapter;
	/**
	 * Owned here but handed to GoodsListAdapter by reference, so row positions in the list view
	 * are indexes into this list.
	 */
	private ArrayList<JSONObject> goodsData = new ArrayList<JSONObject>();
	public final int operateType_buy = 1002;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_contentlist);

		// 取值
		Intent intent = this.getIntent();
		Bundle bundle = intent.getBundleExtra("com.dorbero.tf.subActivity_param");
		if (bundle != null) {
			// Passing classID as the default keeps 0 when the key is absent.
			classID = bundle.getInt("classID", classID);
			className = bundle.getString("className");
		}

		// 获取控件
		titleText = (TextView) findViewById(R.id.textView4);
		titleText.setText(className);
		titleSumDataText = (TextView) findViewById(R.id.textView2);
		noDataText = (TextView) findViewById(R.id.textView1);
		noDataText.setVisibility(View.GONE);
		button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});

		// 单选
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// radio0, radio1 and radio2 set orderBy to 4, 2 and 5. Any other id keeps the
				// previous orderBy, but a fresh request is still sent.
				switch (checkedId) {
				case R.id.radio0:
					orderBy = 4;
					break;
				case R.id.radio1:
					orderBy = 2;
					break;
				case R.id.radio2:
					orderBy = 5;
					break;
				default:
					break;
				}
				// Cleared before asking again, and the list view told at once, so the old order
				// is not shown or tapped while the reply is awaited.
				goodsData.clear();
				adapter.notifyDataSetChanged();
				try {
					JSONObject normJson = new JSONObject();
					normJson.put("page", 1);
					normJson.put("pageSize", 50);
					normJson.put("classID", classID);// 分类ID
					normJson.put("subClassIncluded", subClassIncluded);// 是否包括子分类
					normJson.put("orderBy", orderBy);
					normJson.put("orderMode", orderMode);
					RequestData rs = new RequestData(normJson, "getClassGoods", operateType_getClassGoods);
					RTSTOservice(rs);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// 商品ListView
		list = (ListView) findViewById(R.id.listView1);
		// Must be assigned before any checked change fires, because the radio listener above calls
		// notifyDataSetChanged on it.
		adapter = new GoodsListAdapter(app, this, this, goodsData);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// postion indexes goodsData directly, which holds because the adapter draws from
				// the same list.
				bundle.putString("json", goodsData.get(postion).toString());
				intent.putExtra("com.dorbero.tf.subActivity_param", bundle);
				startActivityInMainCenter(GROUPNAME, GoodsDetailsActivity.class.getName(), intent);
			}
		});

		// First load uses the field defaults, so orderBy is 1, a value none of the radios set.
		try {
			JSONObject normJson = new JSONObject();
			normJson.put("page", 1);
			normJson.put("pageSize", 50);
			normJson.put("classID", classID);// 分类ID
			normJson.put("subClassIncluded", subClassIncluded);// 是否包括子分类
			normJson.put("orderBy", orderBy);
			normJson.put("orderMode", orderMode);
			RequestData rs = new RequestData(normJson, "getClassGoods", operateType_getClassGoods);
			RTSTOservice(rs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseJSON(ResultData rs) {
		if (rs.getOperateType() == operateType_getClassGoods) {// 商品分类列表请求
			try {
				JSONObject nJson = rs.getJson();// 服务器返回的json
				// A missing body returns early and leaves the current list untouched.
				if (null == nJson) {
					return;
				}
				// If "goods" is absent, getJSONArray throws and the empty catch below leaves the
				// list as it was.
				JSONArray nJar = nJson.getJSONArray("goods");
				// Each reply replaces the goods, so replies to sort changes that overlapped are
				// not added up.
				goodsData.clear();
				for (int i = 0; i < nJar.length(); i++) {
					goodsData.add(nJar.getJSONObject(i));
				}
				adapter.notifyDataSetChanged(); // 数据适配器数据发生改变
				// For example, 3 goods give "共3条数据".
				titleSumDataText.setText("共" + goodsData.size() + "条数据");
				if (goodsData.size() == 0) {
					noDataText.setVisibility(View.VISIBLE);
				}
			} catch (Exception e1) {
			}
		} else if (operateType_buy == rs.getOperateType()) {// 立即购买
			try {
				JSONObject normJson = rs.getJson();// 服务器返回的json
				if (null == rs.getJson()) {
					return;
				}
				String re = normJson.getString("msgText");
				// Only the exact text "OK" counts as success. Any other msgText is shown to the
				// user as a toast.
				if (re.equals("OK")) {
					app.shoppingCarID = normJson.getInt("shoppingCarID");
					// Each successful reply raises the cart count by one.
					app.shopingCart_goodsAmount = app.shopingCart_goodsAmount + 1;
					// 加入成功
					Toast.makeText(this, "商品已添加至购物车", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					// The broadcast carries no extras, only this action.
					intent.setAction("com.dorbero.tf.ADDSHOPINGCART");

					sendBroadcast(intent);
				} else {
					Toast.makeText(this, normJson.getString("msgText"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e1) {
			}
		}
	}
}
