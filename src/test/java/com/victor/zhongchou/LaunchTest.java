/*
 * Drives the app's launch flow under Robolectric and checks the screens it reaches. The splash
 * screen copies the saved login into Constants and, after its delay, opens the guide on a first
 * run or the tab screen afterwards. The tests also cover the tab screen's intro overlay, its
 * broadcast-driven tab switching and its double-back exit. Push broadcasts either store the client
 * id or start the tab screen, which then shows a message, a survey invitation or the PK screen.
 * Each test advances the main looper with later or an idle call, so delayed starts and posted work
 * run before its assertions.
 */
package com.victor.zhongchou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.getui.demo.PushReceiver;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.SharedPreferencesUtil;
import com.victor.zhongchou.util.ZhongChouUtils;

/** Launch, the first-run guide, the five tabs, push. */
public class LaunchTest extends AppTestCase {
	/**
	 * The Robolectric application is the context for the stored preferences, the system services
	 * and the broadcasts these tests send.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The three saved values must be in place before the splash opens, because it copies them into
	 * Constants as it starts; the 1600 ms advance then passes its hand-off delay. Calling start on
	 * the guide stores first_kiss as "1", and with that flag set the second splash goes straight
	 * to MainTabActivity.
	 */
	@Test
	public void firstLaunchRestoresTheLoginAndOpensTheGuideThenTheTabs() {
		SharedPreferencesUtil.saveData(app, "token", "t-1");
		SharedPreferencesUtil.saveData(app, "user_id", "7");
		SharedPreferencesUtil.saveData(app, "point", 30);
		open(SplashActivity.class);
		assertEquals("t-1", Constants.token);
		assertEquals("7", Constants.userId);
		assertEquals(30, Constants.point);
		later(1600);
		WelcomeActivity welcome = follow(WelcomeActivity.class);
		welcome.start(null);
		assertEquals("1", ZhongChouUtils.getSharedPreferences(app, "first_kiss"));
		follow(MainTabActivity.class);
		open(SplashActivity.class);
		later(1600);
		follow(MainTabActivity.class);
	}

	/**
	 * Destroys the splash before its delay runs out, then checks that neither the delayed hand-off
	 * nor an update-check answer arriving afterwards starts any activity.
	 */
	@Test
	public void leavingTheSplashBeforeItsDelayOpensNothingLater() throws Exception {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		splash.pause().stop().destroy();
		later(1600);
		assertNull(nextStarted());
		// the update check answers after the screen is gone (the stand-in answers at once, so the test answers late)
		java.lang.reflect.Constructor<?> check = Class.forName(SplashActivity.class.getName() + "$MyCPCheckUpdateCallback")
				.getDeclaredConstructor(SplashActivity.class);
		// The callback is a private inner class, so its constructor, which takes the outer
		// SplashActivity, must be made accessible before an instance bound to the destroyed screen
		// can be built.
		check.setAccessible(true);
		((CPCheckUpdateCallback) check.newInstance(splash.get())).onCheckUpdateCallback(null, null);
		// A second advance covers any delay that the late answer might post before it would start
		// a screen.
		later(1600);
		assertNull(nextStarted());
	}

	/**
	 * With no active network the splash shows its connection toast, yet it still reaches the guide
	 * after its delay, since the preferences are fresh.
	 */
	@Test
	public void offlineLaunchSaysSoAndGoesOn() {
		// Setting the active network info to null is how Robolectric reports the device as
		// offline.
		shadowOf((ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open(SplashActivity.class);
		assertEquals("网络连接异常", toast());
		later(1600);
		follow(WelcomeActivity.class);
	}

	/**
	 * The intro overlay shows on the first open and is walked through its three buttons. Each
	 * broadcast action is paired by index with the tab it must select; for example,
	 * CHANGE_TO_JIFENMALL_EVT selects tab 2. A second activity instance finds the overlay already
	 * gone, so having seen it outlasts the first instance.
	 */
	@Test
	public void tabsShowTheIntroOnceAndSwitchOnBroadcasts() {
		MainTabActivity tabs = open(MainTabActivity.class);
		View intro = tabs.findViewById(R.id.rl_intro_page);
		assertEquals(View.VISIBLE, intro.getVisibility());
		click(tabs, R.id.iv_kown1);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.start_intro2).getVisibility());
		click(tabs, R.id.iv_kown2);
		click(tabs, R.id.iv_start);
		assertEquals(View.GONE, intro.getVisibility());
		String[] actions = {"CHANGE_TO_ZHONGCHOU", "CHANGE_TO_JIFENMALL_EVT", "LOGIN_PAGE", "MY_PK"};
		int[] expected = {1, 2, 4, 0};
		for (int i = 0; i < actions.length; i++) {
			tabs.sendBroadcast(new Intent(actions[i]));
			// The receiver runs on the main looper, so the looper is idled before the current tab
			// is read.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(actions[i], expected[i], tabs.getTabHost().getCurrentTab());
		}
		MainTabActivity again = open(MainTabActivity.class);
		assertEquals(View.GONE, again.findViewById(R.id.rl_intro_page).getVisibility());
	}

	/**
	 * firstTime is static, so it is reset to 0; otherwise a recent press left by an earlier test
	 * would make the first press here count as the second.
	 */
	@Test
	public void doubleBackExitsTheApp() {
		MainTabActivity tabs = open(MainTabActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		MainTabActivity.firstTime = 0;
		tabs.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序...", toast());
		tabs.dispatchKeyEvent(back);
		assertTrue(tabs.isFinishing());
	}

	/**
	 * Native graphics mode gives real text measurement, which the line counts of the invitation
	 * buttons depend on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pushesAreStoredAndOpenWhatTheyAreAbout() {
		// A 10001 push without a payload starts nothing, while a 10002 push stores its clientid
		// value in Constants.
		deliver(push(10001, "payload", null));
		assertNull(nextStarted());
		deliver(push(10002, "clientid", "cid-9"));
		assertEquals("cid-9", Constants.GETUI_CLIENT_ID);

		// A SYSTEM payload starts the tab screen; the reopened tabs then show the message in a
		// dialog and leave ispush false.
		deliver(payload("{\"ID\":\"SYSTEM\",\"result\":{\"subject\":\"通知\",\"content\":\"系统维护\"}}"));
		assertEquals(MainTabActivity.class.getName(), nextStarted().getComponent().getClassName());
		open(MainTabActivity.class);
		Dialog message = ShadowDialog.getLatestDialog();
		assertNotNull(message);
		assertTrue(message.isShowing());
		assertEquals(false, SharedPreferencesUtil.getData(app, "ispush", false));

		deliver(payload("{\"ID\":\"SURVEY\",\"result\":{\"surveyId\":\"42\",\"customDomains\":[{\"domainId\":\"3\",\"name\":\"奶粉\"}]}}"));
		// The queued tab intent is taken off, so that the next lookup sees only what the reopened
		// tabs start.
		nextStarted();
		Activity tabs = open(MainTabActivity.class);
		View invitation = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals(1, ((TextView) invitation.findViewById(R.id.yes_btn)).getLineCount());
		assertEquals(1, ((TextView) invitation.findViewById(R.id.no_btn)).getLineCount());
		invitation.findViewById(R.id.yes_btn).performClick();
		// The yes button opens the survey with the pushed surveyId, and the custom domains are
		// kept in the static PushReceiver.list.
		ResearchReportActivity survey = follow(ResearchReportActivity.class);
		assertEquals("42", survey.getIntent().getStringExtra("surveyId"));
		assertEquals("奶粉", PushReceiver.list.get(0).getName());

		deliver(payload("{\"ID\":\"PK\"}"));
		nextStarted();
		open(MainTabActivity.class);
		// A PK payload makes the tabs open MyPKActivity with ispull set to true.
		assertTrue(follow(MyPKActivity.class).getIntent().getBooleanExtra("ispull", false));
	}

	/** As the push SDK delivers it: a broadcast with its action, for the app id that the code gives. */
	private void deliver(Intent push) {
		app.sendBroadcast(push.setAction("com.igexin.sdk.action." + Constants.GETUI_AppID));
		// Idling the main looper runs the receiver, and anything it posts, before the caller
		// asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Builds a push whose bundle carries the action code and one string extra under key; for
	 * example, push(10002, "clientid", "cid-9") delivers a client id.
	 */
	private static Intent push(int action, String key, String value) {
		Bundle bundle = new Bundle();
		bundle.putInt("action", action);
		bundle.putString(key, value);
		return new Intent().putExtras(bundle);
	}

	/**
	 * Wraps a JSON message as the byte-array payload of action 10001, the same code that starts
	 * nothing when sent without a payload.
	 */
	private static Intent payload(String json) {
		Bundle bundle = new Bundle();
		bundle.putInt("action", 10001);
		bundle.putByteArray("payload", json.getBytes());
		return new Intent().putExtras(bundle);
	}
}
