/*
 * Pairs a reply JSON, or the built error object, with the operateType of the request it answers.
 */
package com.dorbero.tfu.zs.data;

import org.json.JSONObject;

/**
 * The reply of the shop service to one RequestData.
 */
public class ResultData {
	private JSONObject json;
	private int operateType;

	public ResultData(JSONObject json, int operateType) {
		this.json = json;
		this.operateType = operateType;
	}

	public JSONObject getJson() {
		return json;
	}

	public int getOperateType() {
		return operateType;
	}
}
