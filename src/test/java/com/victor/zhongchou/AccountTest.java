/*
 * Drives the app's account screens end to end in Robolectric against the server held by
 * AppTestCase, reading the SMS codes it issued through server.smsCode by phone and purpose. Each
 * test opens activities, follows the intents they start, types and clicks, and waits for server
 * answers. signOn and codePage chain the login screen, the number page and the code page, and
 * codePage returns only once a fresh code exists. The server field is static and kept across
 * tests, so each test uses its own number and sign-up stays a first registration.
 */
package com.victor.zhongchou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.SharedPreferencesUtil;
import com.victor.zhongchou.wxapi.WXEntryActivity;

/** Phone login and sign-up, recovery on a new device, QQ/WeChat, log out, being sent to log in. */
public class AccountTest extends AppTestCase {
	/**
	 * SMS purposes passed to server.smsCode: CONFIRM for sign-up and login codes, RECOVER for the
	 * new-device path.
	 */
	private static final String CONFIRM = "auth.confirm.mobile", RECOVER = "password.recover.mobile";
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void phoneSignUpThenSignOnFromTheMineTab() {
		String phone = "13710000501";
		// Opening the mine tab without a token toasts the no-login text and starts LoginActivity
		// with type MY.
		open(UserActivity.class);
		assertEquals(Constants.TOAST_DESC_NOLOGIN, toast());
		LoginActivity login = follow(LoginActivity.class);
		assertEquals("MY", login.getIntent().getStringExtra("type"));

		click(login, R.id.ll_register);
		PhoneLoginWizardActivity number = follow(PhoneLoginWizardActivity.class);
		// A ten-digit number is rejected on the spot, with a toast and no activity started.
		type(number, R.id.et_phone, "1371000050");
		clickText(number, "下一步");
		assertEquals("请输入正确的手机号码", toast());
		assertNull(nextStarted());
		PhoneLoginWizardActivity1 code = codePage(number, phone, CONFIRM);
		String sms = server.smsCode(phone, CONFIRM);
		// Appending one digit at a time checks that each of the six boxes mirrors its own digit.
		for (int i = 0; i < 6; i++) {
			((EditText) code.findViewById(R.id.et_code)).append(sms.substring(i, i + 1));
		}
		int[] boxes = {R.id.tv_code1, R.id.tv_code2, R.id.tv_code3, R.id.tv_code4, R.id.tv_code5, R.id.tv_code6};
		for (int i = 0; i < 6; i++) {
			assertEquals(sms.substring(i, i + 1), text(code, boxes[i]));
		}
		click(code, R.id.next);
		// Sign-up finishes the code and number pages but leaves the login screen open, so the same
		// screen can sign on next.
		waitFor(() -> code.isFinishing());
		assertEquals("注册成功", toast());
		assertTrue(number.isFinishing());
		assertFalse(login.isFinishing());

		signOn(login, phone, CONFIRM);
		assertTrue(login.isFinishing());
		assertEquals("登录成功", toast());
		// The session is held both in Constants and in shared preferences.
		assertEquals(Constants.token, SharedPreferencesUtil.getData(app, "token", ""));
		assertEquals(Constants.userId, SharedPreferencesUtil.getData(app, "user_id", ""));
		// A login started with type MY returns to MainTabActivity on tab 4.
		assertEquals(4, follow(MainTabActivity.class).getTabHost().getCurrentTab());
	}

	@Test
	public void shortWrongAndResentCodes() throws Exception {
		String phone = "13710000502";
		// code_times is static on the code page; resetting it through reflection starts this test
		// at zero attempts, whatever earlier tests did.
		java.lang.reflect.Field times = PhoneLoginWizardActivity1.class.getDeclaredField("code_times");
		times.setAccessible(true);
		times.set(null, 0);
		PhoneLoginWizardActivity1 code = open(PhoneLoginWizardActivity1.class, new Intent(app, PhoneLoginWizardActivity1.class)
				.putExtra("phone", phone).putExtra("type", "register"));
		waitFor(() -> server.smsCode(phone, CONFIRM) != null);
		String sms = server.smsCode(phone, CONFIRM);
		// Fewer than six digits are refused at once with a toast.
		type(code, R.id.et_code, "123");
		click(code, R.id.next);
		assertEquals("请输入6位验证码", toast());

		// Picks a wrong code that surely differs from the real one.
		String wrong = sms.equals("000000") ? "111111" : "000000";
		View err = code.findViewById(R.id.err);
		// Three wrong tries count down 2, 1 and 0 chances left, and each try clears the boxes so
		// the last box shows '_'.
		for (int left = 2; left >= 0; left--) {
			type(code, R.id.et_code, wrong);
			click(code, R.id.next);
			String expected = "输入错误，您还有" + left + "次机会";
			waitFor(() -> expected.equals(text(code, R.id.err)));
			assertEquals("_", text(code, R.id.tv_code6));
		}
		// After the last try, the error line hides and a countdown of 04 or 05 minutes replaces
		// the resend button.
		assertEquals(View.GONE, err.getVisibility());
		assertEquals(View.VISIBLE, code.findViewById(R.id.down_lay).getVisibility());
		assertEquals(View.GONE, code.findViewById(R.id.resent_code).getVisibility());
		assertTrue(text(code, R.id.down).matches("0[45]分\\d\\d秒"));
		// Advancing the main looper clock by 300000 ms (five minutes) ends the countdown and
		// brings back the resend button.
		later(300000);
		assertEquals(View.GONE, code.findViewById(R.id.down_lay).getVisibility());
		assertEquals(View.VISIBLE, code.findViewById(R.id.resent_code).getVisibility());

		// A resend issues a new code, and that code completes the sign-up.
		click(code, R.id.resent_code);
		waitFor(() -> !sms.equals(server.smsCode(phone, CONFIRM)));
		String resent = server.smsCode(phone, CONFIRM);
		type(code, R.id.et_code, resent);
		click(code, R.id.next);
		waitFor(() -> code.isFinishing());
		assertEquals("注册成功", toast());

		// the number is taken now: signing it up again says so
		PhoneLoginWizardActivity1 again = open(PhoneLoginWizardActivity1.class, new Intent(app, PhoneLoginWizardActivity1.class)
				.putExtra("phone", phone).putExtra("type", "register"));
		// Reopening the page requests another code; waiting until it differs keeps the old code
		// from being typed.
		waitFor(() -> !resent.equals(server.smsCode(phone, CONFIRM)));
		type(again, R.id.et_code, server.smsCode(phone, CONFIRM));
		click(again, R.id.next);
		waitFor(() -> again.isFinishing());
		assertEquals("该手机号已注册，请直接登录", toast());
	}

	@Test
	public void aNewDeviceRecoversThePasswordBySmsThenSignsOn() {
		String phone = "13710000503";
		login(phone);
		// Clearing the token and changing ANDROID_ID make the app appear signed out on an
		// unfamiliar device.
		Constants.token = "";
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");
		LoginActivity login = open(LoginActivity.class);

		click(login, R.id.ll_tel);
		PhoneLoginWizardActivity number = follow(PhoneLoginWizardActivity.class);
		// An unregistered number gets the server's toast and starts nothing.
		type(number, R.id.et_phone, "13710000599");
		clickText(number, "下一步");
		waitFor(() -> "该手机号尚未注册".equals(toast()));
		assertNull(nextStarted());

		// For the registered number on this new device, the code page opens with the RECOVER
		// purpose and pwd set to 1.
		PhoneLoginWizardActivity1 code = codePage(number, phone, RECOVER);
		assertEquals("1", code.getIntent().getStringExtra("pwd"));
		String sms = server.smsCode(phone, RECOVER);
		// A wrong code keeps the page open and only toasts.
		type(code, R.id.et_code, sms.equals("000000") ? "111111" : "000000");
		click(code, R.id.next);
		waitFor(() -> "验证码错误".equals(toast()));
		assertFalse(code.isFinishing());
		type(code, R.id.et_code, sms);
		click(code, R.id.next);
		waitFor(() -> code.isFinishing());
		// The right code closes all three pages and stores the token without starting another
		// screen.
		assertTrue(login.isFinishing());
		assertTrue(number.isFinishing());
		assertEquals(Constants.token, SharedPreferencesUtil.getData(app, "token", ""));
		assertNull(nextStarted());

		// signed on from this device again: the normal path
		Constants.token = "";
		// On a device the server has seen, sign-on goes through the CONFIRM code.
		signOn(open(LoginActivity.class), phone, CONFIRM);
		assertFalse(Constants.token.isEmpty());
	}

	@Test
	public void qqSignsOnAndReturnsToTheMineTab() {
		LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("type", "MY"));
		// Tapping the QQ entry is expected to finish login with a saved session and, since type is
		// MY, to land on tab 4.
		click(login, R.id.ll_qq);
		waitFor(() -> login.isFinishing());
		assertEquals("登录成功", toast());
		assertFalse(Constants.token.isEmpty());
		assertEquals(Constants.token, SharedPreferencesUtil.getData(app, "token", ""));
		assertEquals(4, follow(MainTabActivity.class).getTabHost().getCurrentTab());
		String user = Constants.userId;

		// Signing on again with QQ from the same device has to give the same user id.
		Constants.token = "";
		LoginActivity again = open(LoginActivity.class);
		click(again, R.id.ll_qq);
		waitFor(() -> again.isFinishing());
		assertEquals("the same QQ user on the same device", user, Constants.userId);
	}

	@Test
	public void weChatIsNotInstalledAndItsAnswersAreHandled() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.ll_wchat);
		// With no WeChat client present, the click only toasts.
		assertEquals("手机未安装手机客户端，请安装后再使用微信登录", toast());
		String[] messages = {"发送取消", "发送被拒绝"};
		// errCode values given to WXEntryActivity, paired by index with the toasts expected; each
		// answer also finishes that activity.
		int[] codes = {-2, -4};
		for (int i = 0; i < 2; i++) {
			WXEntryActivity wx = open(WXEntryActivity.class, new Intent(app, WXEntryActivity.class).putExtra("errCode", codes[i]));
			assertEquals(messages[i], toast());
			assertTrue(wx.isFinishing());
		}
		// The static LoginActivity.isClick is expected to be true after these answers.
		assertTrue(LoginActivity.isClick);
	}

	@Test
	public void logOutClearsTheSessionAndBackingOutGoesHome() {
		login("13710000504");
		MainTabActivity tabs = open(MainTabActivity.class);
		tabs.getTabHost().setCurrentTab(4);
		UserActivity user = open(UserActivity.class);
		waitFor(() -> user.uModel != null);
		String token = Constants.token;
		ListView menu = (ListView) user.findViewById(R.id.list2);
		// Item 5 of the second menu list opens the log-out confirm dialog.
		menu.performItemClick(null, 5, 5);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("用户退出登录！", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
		// Confirming clears the in-memory token and point and the saved token and nickname, then
		// starts LoginActivity with isexit true.
		dialog.findViewById(R.id.btn_sure).performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("", Constants.token);
		assertEquals(-1, Constants.point);
		assertEquals("", SharedPreferencesUtil.getData(app, "token", ""));
		assertEquals("", SharedPreferencesUtil.getData(app, "nickname", ""));
		LoginActivity login = follow(LoginActivity.class);
		assertTrue(login.getIntent().getBooleanExtra("isexit", false));
		// Back on that login screen finishes it and leaves the tabs on tab 0; settle gives the app
		// 50 ms to act on the key.
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle(50);
		assertTrue(login.isFinishing());
		assertEquals(0, tabs.getTabHost().getCurrentTab());

		// the signed-off token is dead: the mine tab is answered -2 and sent to log in
		SharedPreferencesUtil.saveData(app, "token", token);
		Constants.token = token;
		// Opening the mine tab now sends the restored, signed-off token with its request.
		open(UserActivity.class);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("登录已失效，请重新登录", toast());
		assertEquals("", Constants.token);
		assertEquals("", SharedPreferencesUtil.getData(app, "token", ""));
		// The login started by the expired session carries isUser true.
		Intent intent = nextStarted();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("isUser", false));
	}

	@Test
	public void aGuardedActionSendsToLoginAndIsOpenAfterwards() {
		String phone = "13710000505";
		login(phone);
		Constants.token = "";
		IndexActivity index = open(IndexActivity.class);
		// Without a token, tapping the sign-in button toasts and starts login, which shows a
		// dialog.
		clickText(index, "签到");
		assertEquals(Constants.TOAST_DESC_NOLOGIN, toast());
		LoginActivity login = follow(LoginActivity.class);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		signOn(login, phone, CONFIRM);
		assertTrue(login.isFinishing());
		// After signing on, nothing new starts by itself; a second tap then goes straight to
		// QianDaoActivity.
		assertNull(nextStarted());
		clickText(index, "签到");
		assertEquals(QianDaoActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** From the login screen: phone login, the number, the SMS code; waits until signed on. */
	private static void signOn(LoginActivity login, String phone, String pending) {
		click(login, R.id.ll_tel);
		PhoneLoginWizardActivity number = follow(PhoneLoginWizardActivity.class);
		PhoneLoginWizardActivity1 code = codePage(number, phone, pending);
		type(code, R.id.et_code, server.smsCode(phone, pending));
		click(code, R.id.next);
		// Both conditions are needed: the page finishing alone does not show that the token was
		// stored.
		waitFor(() -> code.isFinishing() && !Constants.token.isEmpty());
		// A successful login closes the number page as well.
		assertTrue(number.isFinishing());
	}

	/** Types the number, goes on and opens the code page once its code is sent. */
	private static PhoneLoginWizardActivity1 codePage(PhoneLoginWizardActivity number, String phone, String pending) {
		// The code held before the request, possibly null; the wait below passes only on a newly
		// issued code.
		String before = server.smsCode(phone, pending);
		type(number, R.id.et_phone, phone);
		clickText(number, "下一步");
		// The code page starts only after the number page has acted, which can depend on a server
		// answer.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		PhoneLoginWizardActivity1 code = follow(PhoneLoginWizardActivity1.class);
		waitFor(() -> server.smsCode(phone, pending) != null && !server.smsCode(phone, pending).equals(before));
		return code;
	}

	/**
	 * Replaces the field's whole text rather than appending.
	 */
	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the first view whose text contains the given text, then runs the main looper so work
	 * posted by the click happens; with no match, get(0) throws.
	 */
	private static void clickText(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
