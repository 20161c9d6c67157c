/*
 * Stand-in for the WeChat Open SDK's SendAuth (com.tencent.mm.sdk.modelmsg): the OAuth login request (scope, state)
 * and its answer, read from the callback Intent's extras "errCode" (int; 0 ok, -2 cancelled, -4 denied) and "code"
 * (String). On this machine no WeChat app sends one.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public final class SendAuth {

	public static class Req {
		public String scope;
		public String state;
	}

	public static class Resp {
		public int errCode;
		public String code;

		public Resp(Bundle bundle) {
			errCode = bundle.getInt("errCode");
			code = bundle.getString("code");
		}
	}
}
