/*
 * Stand-in for the WeChat Open SDK's BaseResp (com.tencent.mm.sdk.modelbase): WeChat's answer; errCode 0 ok,
 * -2 cancelled, -4 denied.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
}
