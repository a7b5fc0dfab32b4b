/*
 * Shows one goods item from the JSON that BarCodeActivity passes in: its price, name, points and
 * image, plus a list built from its marketInfo entries. The user can add one unit of it to the
 * shopping cart. onCreate parses the bundle into json, binds the views and then fills them from
 * json. The pay button sends a "buy" request using the goodsExtID read there. responseJSON handles
 * the reply by updating the shared cart id and count on app and broadcasting the change. The
 * detail area forwards the same json on to GoodsDetailsActivity.
 */
package com.dorbero.tfu.ui.zs;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbero.tfu.zs.AsyncImageLoader;
import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.adapter.BarCode_BuyAdapter;
import com.dorbero.tfu.zs.data.RequestData;
import com.dorbero.tfu.zs.data.ResultData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarCodeBuyActivity extends TFActivity {

	private Button backButton;
	private Button buttonpay;

	private ImageView image;
	private TextView goodsPrice;// 挂牌价
	private TextView goodsName;
	private TextView goodsintegral;// 积分

	/**
	 * Parsed once in onCreate and read again when the detail area is clicked.
	 */
	private JSONObject json;// 商品详情
	private RelativeLayout toGoodsDetail;// 跳往商品详情

	private ListView listView;
	private BarCode_BuyAdapter adapter;
	/**
	 * The same list object is given to the adapter, so entries appended here show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<JSONObject> data = new ArrayList<JSONObject>();
	private AsyncImageLoader imageLoader = new AsyncImageLoader();

	private final int operateType_searchGoods = 1001;
	private final int operateType_buy = 1002;

	/**
	 * Stays 0 unless onCreate reads it from json. The buy request then sends it as a string.
	 */
	private int goodsExtID = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.barcode_buy);
		try {
			Intent intent = getIntent();
			Bundle bundle = intent
					.getBundleExtra("com.dorbero.tf.subActivity_param");
			// Expects the bundle that BarCodeActivity.responseJSON builds, holding the reply text
			// under "json".
			json = new JSONObject(bundle.getString("json"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		backButton = (Button) findViewById(R.id.button2);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivityInMainCenter(GROUPNAME);
			}
		});
		image = (ImageView) findViewById(R.id.imageView1);
		goodsPrice = (TextView) findViewById(R.id.textView2);
		goodsName = (TextView) findViewById(R.id.textView3);
		goodsintegral = (TextView) findViewById(R.id.textView5);

		buttonpay = (Button) findViewById(R.id.button1);
		buttonpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// This local shadows the json field. It is the request body, not the goods
					// data.
					JSONObject json = new JSONObject();
					// The cart id is shared on app and replaced from each successful reply, so
					// later buys go to the same cart.
					json.put("shoppingCarID", app.shoppingCarID);
					// Sent as text, for example 57 becomes "57".
					json.put("goodsExtID", "" + goodsExtID);
					json.put("buyQty", 1);
					RTSTOservice(new RequestData(json, "buy", operateType_buy));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		listView = (ListView) findViewById(R.id.listView1);
		adapter = new BarCode_BuyAdapter(app, this, data);
		listView.setAdapter(adapter);

		toGoodsDetail = (RelativeLayout) findViewById(R.id.relativeLayout2);
		toGoodsDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// No local json is in scope here, so this is the goods field parsed in onCreate.
				bundle.putString("json", json.toString());
				intent.putExtra("com.dorbero.tf.subActivity_param", bundle);
				startActivityInMainCenter(GROUPNAME,
						GoodsDetailsActivity.class.getName(), intent);
			}
		});

		try {
			// The image arrives later through the callback. The text fields below are filled
			// without waiting for it.
			imageLoader.loadDrawable(json.getString("imageUrl"),
					new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							image.setImageDrawable(imageDrawable);
						}
					});

			// Uses Java's double text, so a salePrice of 12 shows as "￥12.0".
			goodsPrice.setText("￥" + json.getDouble("salePrice"));
			goodsName.setText(json.getString("goodsName"));
			goodsintegral.setText(json.getString("points"));
			// All of these reads share one try block. A missing earlier key skips the rest,
			// leaving goodsExtID at 0 and the list empty.
			goodsExtID = json.getInt("goodsExtID");

			JSONArray jsonArr = json.getJSONArray("marketInfo");
			for (int i = 0; i < jsonArr.length(); i++) {
				data.add(jsonArr.getJSONObject(i));
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseJSON(ResultData resultData) {
		// The base handling runs first. Then only the buy reply is handled here.
		super.responseJSON(resultData);
		int operateType = resultData.getOperateType();
		try {
			if (operateType_buy == operateType) {
				JSONObject json = resultData.getJson();
				if (null != json) {
					// Only an exact "OK" counts as success. Any other msgText is shown to the user
					// as given.
					if (resultData.getJson().getString("msgText").equals("OK")) {
						// 成功的消息
						app.shoppingCarID = resultData.getJson().getInt(
								"shoppingCarID");
						// The local count goes up by one, matching the buyQty of 1 sent in the
						// request.
						app.shopingCart_goodsAmount++;
						Toast.makeText(this, "商品已添加至购物车",
								Toast.LENGTH_SHORT).show();
						// 发送广播，添加购物车个数
						Intent intent = new Intent();
						// The broadcast lets other screens listening for this action refresh the
						// cart count.
						intent.setAction("com.dorbero.tf.ADDSHOPINGCART");
						sendBroadcast(intent);
					} else {
						Toast.makeText(this,
								resultData.getJson().getString("msgText"),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
