/*
 * Small replacement for AbFrame's AbBinaryHttpResponseListener (com.ab.http): the callbacks of AbHttpUtil.get, all
 * called on the main thread: onStart, then onSuccess with the body bytes (HTTP 200) or onFailure (status code, 900
 * for a timeout), then onFinish.
 */
package com.ab.http;

public abstract class AbBinaryHttpResponseListener {

	public abstract void onStart();

	public abstract void onSuccess(int statusCode, byte[] content);

	public abstract void onFailure(int statusCode, String content, Throwable error);

	public abstract void onFinish();
}
