package com.victor.zhongchou.util;

import org.json.JSONException;
import org.json.JSONObject;

public class STATUS {
	public int ID;
	public int code;
	public String desc;
	public String result;

	/**
	 * Returns null for null input. Missing or JSON-null keys leave the defaults (0 or null). A
	 * non-numeric ID or code reads as 0 through optInt.
	 */
	public static STATUS fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		STATUS localItem = new STATUS();
		if (!jsonObject.isNull("ID")) {
			localItem.ID = jsonObject.optInt("ID");
		}
		if (!jsonObject.isNull("code")) {
			localItem.code = jsonObject.optInt("code");
		}
		if (!jsonObject.isNull("desc")) {
			localItem.desc = jsonObject.optString("desc");
		}
		if (!jsonObject.isNull("result")) {
			localItem.result = jsonObject.optString("result");
		}
		return localItem;
	}

	public String toString() {
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("[ID : ").append(this.ID).append("]  \n");
		localStringBuilder.append("[code : ").append(this.code).append("]  \n");
		localStringBuilder.append("[desc : ").append(this.desc).append("]  \n");
		localStringBuilder.append("[result : ").append(this.result).append("]  ");
		return localStringBuilder.toString();
	}

}
