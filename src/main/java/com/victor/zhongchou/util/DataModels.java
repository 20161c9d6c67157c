/*
 * Adds a form POST to BaseModels. doLoginAction sends params to url through the inherited aq
 * instance and hands the string reply and its status to OnMessageResponse.
 */
package com.victor.zhongchou.util;

import android.content.Context;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.external.cee.BaseModels;

import java.util.Map;

import org.json.JSONException;

/**
 * 网络请求: 表单POST, 返回结果交给OnMessageResponse分发给各监听者
 */
public class DataModels extends BaseModels {

	public DataModels(Context context) {
		super(context);
	}

	public void doLoginAction(String url, Map<String, String> params) {
		AjaxCallback<String> cb = new AjaxCallback<String>() {
			@Override
			public void callback(String url, String body, AjaxStatus status) {
				try {
					DataModels.this.OnMessageResponse(url, body, status);
				} catch (JSONException e) {
					// A JSONException from the response handler is printed and swallowed, so the
					// request's caller gets no error signal.
					e.printStackTrace();
				}
			}
		};
		// 使用系统代理设置
		String host = System.getProperty("http.proxyHost");
		// A proxy is used only when the system property http.proxyHost is set. http.proxyPort must
		// then hold a number, or parseInt throws.
		if (!StringUtil.isNull(host)) {
			cb.proxy(host, Integer.parseInt(System.getProperty("http.proxyPort")));
		}
		aq.ajax(url, params, String.class, cb);
	}
}
