/*
 * Immutable bundle for TFActivity.RTSTOservice: the JSON body to post, the operate name appended
 * to the service URL, and the operateType copied into the reply.
 */
package com.dorbero.tfu.zs.data;

import org.json.JSONObject;

/**
 * One call of the shop service: its operation, its parameters and the screen's code for it.
 */
public class RequestData {
	private JSONObject json;
	private String operate;
	private int operateType;

	public RequestData(JSONObject json, String operate, int operateType) {
		this.json = json;
		this.operate = operate;
		this.operateType = operateType;
	}

	public JSONObject getJson() {
		return json;
	}

	public String getOperate() {
		return operate;
	}

	public int getOperateType() {
		return operateType;
	}
}
