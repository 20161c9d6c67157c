/*
 * Stand-in for the WeChat Open SDK's SendAuth (com.tencent.mm.sdk.modelmsg): the OAuth login request (scope, state)
 * and its answer, read from the callback Intent's extras "errCode" (int) and "code" (String). On this machine no
 * WeChat app sends one.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String code;

		public Resp(Bundle bundle) {
			errCode = bundle.getInt("errCode");
			code = bundle.getString("code");
		}
	}
}
