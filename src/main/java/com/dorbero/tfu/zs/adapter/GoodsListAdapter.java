/*
 * Adds a buy button to each category goods row. A tap posts a buy call for one unit of that goods
 * into the current cart, and the owning screen receives the reply through responseJSON.
 */
package com.dorbero.tfu.zs.adapter;

import android.content.Context;
import android.view.View;

import com.dorbero.tfu.ui.zs.CategroyGoodsListActivity;
import com.dorbero.tfu.ui.zs.R;
import com.dorbero.tfu.zs.TFActivity;
import com.dorbero.tfu.zs.TFApp;
import com.dorbero.tfu.zs.data.RequestData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goods rows of a category with a buy button that adds one unit to the cart through the
 * CategroyGoodsListActivity given, which handles the reply.
 */
public class GoodsListAdapter extends GoodsList2Adapter {
	private final TFApp app;
	private final TFActivity activity;

	public GoodsListAdapter(TFApp app, Context context, TFActivity activity, ArrayList<JSONObject> data) {
		super(context, data, R.layout.category_contentlist_item);
		this.app = app;
		this.activity = activity;
	}

	@Override
	void bind(View view, final JSONObject goods, int position) {
		super.bind(view, goods, position);
		view.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					JSONObject json = new JSONObject();
					json.put("shoppingCarID", app.shoppingCarID);
					// getString throws when goodsExtID is absent; the catch then drops the tap
					// without any call.
					json.put("goodsExtID", goods.getString("goodsExtID"));
					json.put("buyQty", 1);
					// The activity must be a CategroyGoodsListActivity, whose operateType_buy tags
					// the reply; any other screen fails the cast.
					activity.RTSTOservice(new RequestData(json, "buy",
							((CategroyGoodsListActivity) activity).operateType_buy));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
