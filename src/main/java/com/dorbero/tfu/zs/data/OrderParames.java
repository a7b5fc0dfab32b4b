/*
 * One mutable holder, kept in TFApp, for the order the user is filling in. Its defaults are online
 * payment, delivery and no invoice.
 */
package com.dorbero.tfu.zs.data;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The choices of the order being submitted, written by the order editors.
 */
public class OrderParames {
	public int addressID = -1;
	/** 3 online payment, 1 pick-up. */
	public int payType = 3;
	/** 1 delivery, 2 pick-up. */
	public int deliverType = 1;
	public int takeSiteID;
	public int arriveType = 1;
	public int isTelConfirm = 1;
	/** 1 with invoice, 2 without. */
	public int isNeedInvoice = 2;
	public int invoiceType = 1;
	public String invoiceTitle = "";
	public String invoiceContent = "";
	public JSONObject userAddress;
	public JSONObject userTakeSite;
	public ArrayList<JSONObject> jsonAddressList = new ArrayList<JSONObject>();
	public ArrayList<JSONObject> jsonTakeSiteList = new ArrayList<JSONObject>();
}
