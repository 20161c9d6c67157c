/*
 * Writes the app's launcher icon as a PNG to a fixed path under /sdcard/DCIM.
 */
package com.victor.zhongchou.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class BitmapUtil {

	/**
	 * 把应用图标保存为分享用的图片
	 */
	@SuppressLint("SdCardPath")
	public static void copyFile(Context context) {
		File file = new File("/sdcard/DCIM/zhongchou_logo.png");
		// Returns early when the file exists, so the icon is written at most once and not
		// refreshed later.
		if (file.exists()) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				context.getApplicationInfo().icon);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// The quality value 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
