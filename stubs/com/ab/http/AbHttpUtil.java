/*
 * Small replacement for AbFrame's AbHttpUtil (com.ab.http), written for this app from WXEntryActivity: get() runs an
 * HTTP GET with HttpURLConnection (which follows the http.proxyHost / http.proxyPort system properties) on a
 * background thread and reports to the listener on the main thread.
 */
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class AbHttpUtil {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int timeout;
	private boolean debug;

	public static AbHttpUtil getInstance(Context context) {
		return new AbHttpUtil();
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * The params argument is ignored here, unlike the library, which sends its parameters with the
	 * request; the url must already carry the query string.
	 */
	public void get(final String url, AbRequestParams params, final AbBinaryHttpResponseListener listener) {
		listener.onStart();
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					int status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; in != null && (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
					}
					conn.disconnect();
					if (debug) {
						Log.d("AbHttpUtil", "GET " + url + " -> " + status);
					}
					post(listener, status, out.toByteArray(), null);
				} catch (Exception e) {
					post(listener, e instanceof SocketTimeoutException ? 900 : 0, null, e);
				}
			}
		}.start();
	}

	private void post(final AbBinaryHttpResponseListener listener, final int status, final byte[] body, final Throwable e) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (status == HttpURLConnection.HTTP_OK) {
					listener.onSuccess(status, body);
				} else {
					listener.onFailure(status, body == null ? String.valueOf(e) : new String(body), e);
				}
				listener.onFinish();
			}
		});
	}
}
