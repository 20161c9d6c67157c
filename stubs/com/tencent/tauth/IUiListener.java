/*
 * Stand-in for the QQ Open SDK's IUiListener (com.tencent.tauth): the answer of Tencent.login. Here login always
 * answers onComplete with a JSONObject carrying "openid".
 */
package com.tencent.tauth;

public interface IUiListener {

	public void onComplete(Object response);

	public void onError(UiError e);

	public void onCancel();
}
