/*
 * Tests two util helpers under Robolectric. One is DataModels.doLoginAction, which posts a form
 * through a local JDK HttpServer set up as the HTTP proxy; it checks both what the server received
 * and what the listener was given. The other is HttpUtil.isLogin with the flag set, which must
 * clear the saved login and send the user to LoginActivity. tearDown undoes the proxy settings and
 * stops the server after each test.
 */
package com.victor.zhongchou.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.victor.zhongchou.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataModelsTest {

	/**
	 * The exact JSON the server answers with, compared verbatim with what reaches the listener.
	 */
	private static final String BODY = "{\"code\":1,\"desc\":\"成功\",\"result\":true}";

	private HttpServer server;

	@After
	public void tearDown() {
		// Clears the proxy properties so later tests are not routed to a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void doLoginActionPostsFormThroughProxyAndAnswersListener() throws Exception {
		final String[] seen = new String[2];
		// Port 0 asks the system for a free port; the real port is read back when the proxy is
		// configured.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				// The request for the url's host reaches this server only because http.proxyHost
				// and http.proxyPort route plain HTTP through it. getPath drops the host, so the
				// check is just "/some/path".
				seen[0] = ex.getRequestURI().getPath();
				seen[1] = read(ex.getRequestBody());
				byte[] out = BODY.getBytes("UTF-8");
				// The declared length matches the bytes written, so the client reads the whole
				// body.
				ex.sendResponseHeaders(200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());

		final String[] answer = new String[2];
		DataModels dataModels = new DataModels(RuntimeEnvironment.getApplication());
		dataModels.addResponseListener(new BusinessResponses() {
			@Override
			public void OnMessageResponse(String url, String jo, AjaxStatus status) {
				answer[0] = url;
				answer[1] = jo;
			}
		});
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", "abc123");
		String url = "http://203.0.113.10:8080/some/path?appid=x";
		dataModels.doLoginAction(url, params);

		// Polls for up to 200 × 50 ms, about 10 seconds, idling the main looper each time so a
		// callback posted there can run.
		for (int i = 0; i < 200 && answer[0] == null; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertEquals(url, answer[0]);
		assertEquals(BODY, answer[1]);
		assertEquals("/some/path", seen[0]);
		assertTrue(seen[1], seen[1].contains("token=abc123"));
	}

	@Test
	public void isLoginWithExpiredSessionClearsLoginAndOpensLogin() {
		Application app = RuntimeEnvironment.getApplication();
		// Seeds a logged-in state both in memory and in preferences, so the test can show that
		// isLogin clears each one.
		Constants.token = "old";
		Constants.userId = "7";
		SharedPreferencesUtil.saveData(app, "token", "old");
		SharedPreferencesUtil.saveData(app, "user_id", "7");

		HttpUtil.isLogin(Robolectric.setupActivity(Activity.class), "登录已失效", true);

		assertEquals("", Constants.token);
		assertEquals("", Constants.userId);
		// After the clear, the points counter is -1 rather than 0.
		assertEquals(-1, Constants.point);
		assertEquals("", SharedPreferencesUtil.getData(app, "token", ""));
		assertEquals("", SharedPreferencesUtil.getData(app, "user_id", ""));
		assertEquals("登录已失效", ShadowToast.getTextOfLatestToast());
		// The LoginActivity start is recorded on the application's shadow.
		Intent next = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * Reads the stream to its end in 1 KB chunks and decodes the bytes as UTF-8.
	 */
	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		return bos.toString("UTF-8");
	}
}
