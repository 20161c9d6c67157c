package com.external.cee;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;

/**
 * 
 * 接口基类
 * @see BusinessResponses
 */
public interface BusinessResponses
{
	/**
	 * 
	 * <p>接口返回回调</p>
	 * @param url
	 * @param jo
	 * @param status
	 * @throws JSONException
	 */
	public void OnMessageResponse(String url, final String jo, AjaxStatus status) throws JSONException;
}
