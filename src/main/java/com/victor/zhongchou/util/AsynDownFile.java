/*
 * Downloads each URL in the given list on the shared three-thread pool. Each file is written into
 * FileCache.CACHE_DIR under the last path segment of its URL.
 */
package com.victor.zhongchou.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * 后台下载启动引导图到缓存目录
 */
public class AsynDownFile {

	public void downFiles(List<String> urls) {
		for (final String url : urls) {
			ThreadPoolUtils.execute(new Runnable() {
				@Override
				public void run() {
					downFile(url);
				}
			});
		}
	}

	private void downFile(String url) {
		// The file name is the text after the last '/', so .../img/a.png is saved as a.png, and
		// two URLs ending in the same segment write the same file.
		File file = new File(FileCache.CACHE_DIR, url.substring(url.lastIndexOf('/') + 1));
		try {
			InputStream is = new URL(url).openStream();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
