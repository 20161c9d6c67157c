/*
 * Stand-in for the QQ Open SDK's Tencent (com.tencent.tauth); this machine has no QQ. login() answers the listener's
 * onComplete at once with {"openid":...}, the openid being 32 upper-case hex digits of the name-based (MD5) UUID of
 * the app id and the device's Settings.Secure.ANDROID_ID, so the same app on the same device always signs on as the
 * same QQ user.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import java.util.Collections;
import java.util.UUID;

import org.json.JSONObject;

public class Tencent {
	private String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		String openid = UUID.nameUUIDFromBytes((appId + device).getBytes()).toString().replace("-", "").toUpperCase();
		listener.onComplete(new JSONObject(Collections.singletonMap("openid", openid)));
		return 0;
	}
}
