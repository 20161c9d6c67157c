/*
 * Stand-in for the QQ Open SDK's Tencent (com.tencent.tauth); this machine has no QQ. login() answers the listener's
 * onComplete at once with {"ret":0,"openid":...}, the openid being the MD5 (upper-case hex) of the app id and the
 * device's Settings.Secure.ANDROID_ID, so the same app on the same device always signs on as the same QQ user.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONObject;

public class Tencent {
	private String appId;
	private Context context;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		try {
			String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			byte[] md5 = MessageDigest.getInstance("MD5").digest((appId + device).getBytes("UTF-8"));
			JSONObject response = new JSONObject();
			response.put("ret", 0);
			response.put("openid", String.format("%032X", new BigInteger(1, md5)));
			listener.onComplete(response);
		} catch (Exception e) {
			listener.onError(new UiError(e.toString()));
		}
		return 0;
	}
}
