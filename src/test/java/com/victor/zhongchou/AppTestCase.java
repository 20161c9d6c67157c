package com.victor.zhongchou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.victor.zhongchou.util.Constants;

import server.StubServer;

/** Runs the app in Robolectric against the server stand-in, reached through the HTTP proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static StubServer server;

	@Before
	public void pointAppAtServer() throws Exception {
		if (server == null) {
			server = StubServer.start(0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		Constants.token = "";
		Constants.userId = "";
		Constants.point = -1;
	}

	/** Answers come on other threads and post back to the main looper: run it until cond holds. */
	protected static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			sleep(20);
		}
	}

	/** Runs the main looper for a while of real time (for answers nothing else tells of). */
	protected static void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
	}

	protected static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	protected static <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> c) {
		return open(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The app started c: open it from the intent it was given. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Class<T> c) {
		Intent intent = nextStarted();
		assertNotNull("no activity started", intent);
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return open(c, intent);
	}

	/** Signs up (a new number) and on through the app's phone login, typing the SMS codes that the server printed. */
	protected static void login(String phone) {
		enterCode(phone, "register");
		Constants.token = "";
		enterCode(phone, "login");
		nextStarted();
	}

	private static void enterCode(String phone, String type) {
		PhoneLoginWizardActivity1 a = open(PhoneLoginWizardActivity1.class, new Intent(RuntimeEnvironment.getApplication(),
				PhoneLoginWizardActivity1.class).putExtra("phone", phone).putExtra("type", type));
		waitFor(() -> server.smsCode(phone, "auth.confirm.mobile") != null);
		((EditText) a.findViewById(R.id.et_code)).setText(server.smsCode(phone, "auth.confirm.mobile"));
		click(a, R.id.next);
		waitFor(() -> a.isFinishing());
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("no view " + id, v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
