/*
 * Stand-in for the WeChat Open SDK's WXAPIFactory (com.tencent.mm.sdk.openapi); this machine has no WeChat app: the
 * IWXAPI it creates says WeChat is not installed and sends nothing.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean sendReq(SendAuth.Req req) {
				return false;
			}
		};
	}
}
