/*
 * Stand-in for the WeChat Open SDK's IWXAPI (com.tencent.mm.sdk.openapi); this machine has no WeChat app: the handle
 * from WXAPIFactory answers isWXAppInstalled() false, and registerApp / sendReq false (nothing to talk to).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public interface IWXAPI {

	public boolean isWXAppInstalled();

	public boolean registerApp(String appId);

	public boolean sendReq(SendAuth.Req req);
}
