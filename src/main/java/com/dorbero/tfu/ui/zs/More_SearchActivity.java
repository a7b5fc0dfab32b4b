/*
 * Searches goods by keyword and lists the results. Pressing enter or the search action in the text
 * box sends a "searchGoods" request for page 1 with a page size of 50, tagged with
 * operateType_searchGoods. responseJSON later matches that tag, replaces goodsData with the
 * returned "goods" array and refreshes the adapter that wraps the same list. Tapping a result
 * passes its JSON as a string to GoodsDetailsActivity inside the main center group.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.adapter.GoodsList2Adapter;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 搜索
 */
public class More_SearchActivity extends TFActivity {

	private Button backButton;// 返回按钮
	private EditText editText;// 搜索文本框
	private ListView listView;// 列表
	private TextView noDataText;// 无数据文本框
	private GoodsList2Adapter adapter;// 适配器

	/**
	 * The adapter is built on this same instance, so results must be cleared and added in place,
	 * then followed by notifyDataSetChanged.
	 */
	private ArrayList<JSONObject> goodsData = new ArrayList<JSONObject>();// 界面数据

	/**
	 * Sent with the request and echoed back in ResultData, so responseJSON can route the reply.
	 */
	private final int operateType_searchGoods = 1001;// 搜索商品

	private String keywords = "";// 搜索关键字

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_search);
		backButton = (Button) findViewById(R.id.button1);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});
		editText = (EditText) findViewById(R.id.editText1);
		listView = (ListView) findViewById(R.id.listView1);
		noDataText = (TextView) findViewById(R.id.textView1);

		editText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Nothing is sent when the editor action arrives with a null KeyEvent, even if
				// actionId is IME_ACTION_SEARCH.
				if (event != null) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
							|| EditorInfo.IME_ACTION_SEARCH == actionId) {
						try {
							JSONObject json = new JSONObject();
							json.put("page", 1);
							json.put("pageSize", 50);
							// The barcode goes out as an empty string, so the trimmed text is the
							// only search term supplied.
							json.put("barcode", "");
							json.put("keywords", editText.getText().toString()
									.trim());
							RTSTOservice(new RequestData(json,
									"searchGoods",
									operateType_searchGoods));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Returning false leaves the action unconsumed, so default handling still runs.
				return false;
			}
		});

		adapter = new GoodsList2Adapter(this, goodsData);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// arg2 is the tapped position and is used directly as an index into goodsData.
				bundle.putString("json", goodsData.get(arg2).toString());
				// Uses the same extra key that the other screens here read with getBundleExtra.
				intent.putExtra("com.dorbero.tf.subActivity_param", bundle);
				startActivityInMainCenter(GROUPNAME,
						GoodsDetailsActivity.class.getName(), intent);
			}
		});
	}

	@Override
	public void responseJSON(ResultData result) {
		int operateType = result.getOperateType();
		try {
			// 请求商品分页数据
			if (operateType_searchGoods == operateType
					&& result.getJson() != null) {
				// A missing "goods" key throws before clear runs, and the empty catch below then
				// leaves the previous results on screen.
				JSONArray arrayJson = result.getJson().getJSONArray("goods");
				goodsData.clear();
				for (int i = 0; i < arrayJson.length(); i++) {
					goodsData.add(arrayJson.getJSONObject(i));
				}
				adapter.notifyDataSetChanged();
				// The no-data label appears only when the reply held zero goods.
				noDataText.setVisibility(goodsData.size() == 0 ? View.VISIBLE : View.GONE);
			}
		} catch (Exception e) {
		}
	}

}
