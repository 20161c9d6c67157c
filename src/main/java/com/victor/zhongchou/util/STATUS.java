/*
 * Holds a status record read from JSON. fromJson returns null for a null object. Otherwise it
 * copies ID, code, desc and result only when the key is present and non-null, leaving 0 or null in
 * their place. toString prints each field in brackets on its own line.
 */
package com.victor.zhongchou.util;

import org.json.JSONException;
import org.json.JSONObject;

public class STATUS {
	public int ID;
	public int code;
	public String desc;
	public String result;

	public static STATUS fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		STATUS status = new STATUS();
		if (!jsonObject.isNull("ID")) {
			status.ID = jsonObject.optInt("ID");
		}
		if (!jsonObject.isNull("code")) {
			status.code = jsonObject.optInt("code");
		}
		if (!jsonObject.isNull("desc")) {
			status.desc = jsonObject.optString("desc");
		}
		if (!jsonObject.isNull("result")) {
			status.result = jsonObject.optString("result");
		}
		return status;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[ID : ").append(this.ID).append("]  \n");
		sb.append("[code : ").append(this.code).append("]  \n");
		sb.append("[desc : ").append(this.desc).append("]  \n");
		sb.append("[result : ").append(this.result).append("]  ");
		return sb.toString();
	}

}
