/*
 * Adds nothing to GoodsList2Adapter: rows use goods_item with the same image, name, unit and price
 * binding.
 */
package com.dorbero.tfu.zs.adapter;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The goods list of the logged-in home screen, shown like GoodsList2Adapter.
 */
public class HomeUser2Adapter extends GoodsList2Adapter {

	public HomeUser2Adapter(Context context, ArrayList<JSONObject> data) {
		super(context, data);
	}
}
