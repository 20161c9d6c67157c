/*
 * Defines the external-storage cache directory and creates it, with any missing parents, when it
 * does not exist.
 */
package com.victor.zhongchou.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件缓存目录(启动引导图等下载到这里)
 */
public class FileCache {

	/**
	 * Resolved once, when the class loads.
	 */
	public static final File CACHE_DIR = new File(Environment.getExternalStorageDirectory(), "zhongchou");

	// 启动时建好缓存目录
	public static void copyFile(Context context) {
		if (!CACHE_DIR.exists()) {
			CACHE_DIR.mkdirs();
		}
	}
}
