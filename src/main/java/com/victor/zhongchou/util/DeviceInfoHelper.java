/*
 * Returns the device's Android ID from secure settings; PhoneLoginWizardActivity sends it as
 * authPwd.
 */
package com.victor.zhongchou.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceInfoHelper {

	// 设备唯一标识
	public static String getDevId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
