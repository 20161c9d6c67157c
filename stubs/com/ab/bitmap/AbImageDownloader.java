/*
 * Small replacement for AbFrame's AbImageDownloader (com.ab.bitmap), written for this app from
 * com.external.androidquery.util.ImageLoaderUtil: display() shows the loading image, fetches the url with
 * HttpURLConnection (which follows the http.proxyHost / http.proxyPort system properties) on a background thread and
 * sets the bitmap on the ImageView on the main thread; the error image when it fails, the no-image picture for an
 * empty url. Width and height above 0 scale the bitmap. Only the last url asked for a view is shown on it.
 */
package com.ab.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class AbImageDownloader {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	// 每个 ImageView 最后要显示的地址（丢弃过时的结果）
	private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

	private int loadingImage, errorImage, noImage, width, height;

	public AbImageDownloader(Context context) {
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void setErrorImage(int resId) {
		errorImage = resId;
	}

	public void setNoImage(int resId) {
		noImage = resId;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void display(final ImageView view, final String url) {
		PENDING.put(view, url);
		if (url == null || url.trim().length() == 0) {
			view.setImageResource(noImage);
			return;
		}
		view.setImageResource(loadingImage);
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(PENDING.get(view))) {
							return;
						}
						if (bitmap == null) {
							view.setImageResource(errorImage);
						} else {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}

	private Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try {
				InputStream in = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				if (bitmap != null && width > 0 && height > 0) {
					bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				}
				return bitmap;
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
