/*
 * Holds the state every screen reaches through getApplication(): login, user id, the cart's id and
 * item count, the pending code, and the order choices in one OrderParames object.
 */
package com.dorbero.tfu.zs;

import android.app.Application;

import com.dorbero.tfu.zs.data.OrderParames;

/**
 * The app's shared state: login, cart and the order being edited.
 */
public class TFApp extends Application {
	public String UID = "";
	public boolean loginState;
	public OrderParames orderParames = new OrderParames();
	public int shopingCart_goodsAmount;
	/** 0 until the first "buy" creates a cart. */
	public int shoppingCarID;
	public String subActivity_param = "com.dorbero.tf.subActivity_param";
	/** A scanned or typed code waiting to be looked up; "" when none. */
	public String temBarCode = "";
	/** Goods per page in the order details. */
	public int workSpace_Column = 3;
}
