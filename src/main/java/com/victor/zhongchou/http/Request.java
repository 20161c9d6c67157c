/*
 * Builds parameter maps for HTTP requests. Each static method puts its String arguments into a new
 * HashMap under fixed key names, and a null argument is stored as a null value.
 */
package com.victor.zhongchou.http;

import java.util.HashMap;
import java.util.Map;

public class Request {
	
	
	
	/***
	 *校验验证码
	 */
	public static Map<String, String> getCodeCheckParams(String authValue,
			String pendingTypeCode, String authValueTypeCode,
			String verificationCode) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("authValue", authValue);
		params.put("pendingTypeCode", pendingTypeCode);
		params.put("authValueTypeCode", authValueTypeCode);
		params.put("verificationCode", verificationCode);
		return params;
	}
	
	/**
	 * 商城商品
	 * @param pageSize 每一页记录数
	 * @param curpage  当前页号
	 */
	public static Map<String, String> getMallGoodsParams(String pageSize,
			String curpage) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageSize", pageSize);
		// The key is spelled "curPage" even though the argument is named curpage.
		params.put("curPage", curpage);
		return params;
	}
	

}
