/*
 * Stores and reads values in one private preferences file. The typed accessor is chosen from the
 * runtime type of the value being saved or of the default.
 */
package com.victor.zhongchou.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取, 按值的类型保存和读取
 */
public class SharedPreferencesUtil {

	public static final String FILE_NAME = "zhongchou_share_data";

	public static void saveData(Context context, String key, Object data) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE).edit();
		if (data instanceof Integer) {
			editor.putInt(key, (Integer) data);
		} else if (data instanceof Boolean) {
			editor.putBoolean(key, (Boolean) data);
		} else {
			// Anything that is not an Integer or Boolean is cast to String, so other types such as
			// Long throw ClassCastException.
			editor.putString(key, (String) data);
		}
		// commit writes synchronously before returning.
		editor.commit();
	}

	public static Object getData(Context context, String key, Object defValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		}
		// The default's type must match what was saved; for example, reading an int key with a
		// String default throws ClassCastException.
		return sp.getString(key, (String) defValue);
	}
}
