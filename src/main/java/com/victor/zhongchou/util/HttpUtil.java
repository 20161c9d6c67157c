/*
 * Shows a message and opens LoginActivity. With expired set, it first clears the in-memory login
 * fields in Constants and the stored ones through ZhongChouUtils.delDate.
 */
package com.victor.zhongchou.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.victor.zhongchou.LoginActivity;

/**
 * 登录提示: 提示信息并跳转到登录页面
 */
public final class HttpUtil {

	/**
	 * @param expired 登录已失效, 清除保存的登录信息
	 */
	public static void isLogin(Context context, String msg, boolean expired) {
		toLogin(context, msg, expired, new Intent(context, LoginActivity.class));
	}

	public static void isUserLogin(Context context, String msg) {
		// The two-argument form never clears login data.
		isUserLogin(context, msg, false);
	}

	/**
	 * 个人中心的登录提示, 登录后回到个人中心
	 */
	public static void isUserLogin(Context context, String msg, boolean expired) {
		toLogin(context, msg, expired, new Intent(context, LoginActivity.class)
				.putExtra("type", "MY").putExtra("isUser", true));
	}

	private static void toLogin(Context context, String msg, boolean expired, Intent intent) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		// Clearing happens before the login page starts, so that page sees no old token.
		if (expired) {
			Constants.token = "";
			Constants.userId = "";
			Constants.point = -1;
			ZhongChouUtils.delDate(context);
		}
		context.startActivity(intent);
	}
}
