/*
 * Covers the mine tab and the screens it leads to. These include the profile summary with its
 * level image, progress and unread badge, the two menus, and profile editing with avatar pick,
 * crop and camera upload. They also include the message list with paging, pull refresh and
 * clearing, feedback, backed projects and favourites. Data that other screens would create, such
 * as fights, supports and favourites, is set up by posting forms straight to the local server
 * through call. started and reach wait for the activity that an answer starts and open it from
 * that intent, so each later step sees the real extras.
 */
package com.victor.zhongchou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.misavan.appservice.model.customer.ModelMessageSimple;
import com.misavan.appservice.model.product.ModelFinancingSimple;
import com.victor.zhongchou.util.Constants;

/** Profile summary, edit profile, messages, feedback, my backed projects, my favourites. */
public class MineTest extends AppTestCase {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The mine tab as the tab host would start it: MainTabActivity with to_index=1 selects tab 4. */
	private UserActivity mineTab() {
		MainTabActivity tabs = open(MainTabActivity.class, new Intent(app, MainTabActivity.class).putExtra("to_index", 1));
		assertEquals(4, tabs.getTabHost().getCurrentTab());
		// The tab's content intent is read from Robolectric's tab spec, so UserActivity opens with
		// exactly what the tab host would hand it.
		Intent tab = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		// Intents the tab screen has already queued are drained, so later nextStarted calls see
		// only what UserActivity starts.
		while (nextStarted() != null) {
		}
		UserActivity a = open(UserActivity.class, tab);
		// With a token the screen requests the profile, so the helper waits for uModel; with an
		// empty token there is nothing to wait for.
		if (!Constants.token.isEmpty()) {
			waitFor(() -> a.uModel != null);
		}
		return a;
	}

	/**
	 * Polls nextStarted inside waitFor; the one-element array carries the intent out of the
	 * lambda, which may only capture effectively final locals.
	 */
	private static Intent started() {
		Intent[] it = new Intent[1];
		waitFor(() -> (it[0] = nextStarted()) != null);
		return it[0];
	}

	/** The app started c, after an answer: open it from the intent it was given. */
	private static <T extends Activity> T reach(Class<T> c) {
		// Fails unless the started activity is exactly c, then opens c with that intent and its
		// extras.
		Intent it = started();
		assertEquals(c.getName(), it.getComponent().getClassName());
		return open(c, it);
	}

	private static String startedName() {
		return started().getComponent().getClassName();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the row view and passes it to performItemClick, so the list's item listener runs with
	 * position used as both position and id.
	 */
	private static void tap(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** A call to the server stand-in itself, for what other jobs' screens would set up. */
	private static JsonNode call(String path, String form) throws Exception {
		// Proxy.NO_PROXY keeps a configured proxy from taking the local request. The form is sent
		// UTF-8 encoded and the whole JSON answer is parsed.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection(Proxy.NO_PROXY);
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new ObjectMapper().readTree(in);
		}
	}

	@Test
	public void mineTabShowsTheProfileAndEveryMenuItemReachesItsScreen() {
		login("13716000001");
		UserActivity a = mineTab();
		assertEquals("用户0001", text(a, R.id.nickname));
		ImageView avatar = a.findViewById(R.id.user_img);
		// The avatar counts as loaded only once its drawable is 64 wide and was not created from a
		// resource id, so a placeholder image does not end the wait.
		waitFor(() -> avatar.getDrawable().getIntrinsicWidth() == 64 && shadowOf(avatar.getDrawable()).getCreatedFromResId() <= 0);
		assertEquals("1", text(a, R.id.sys_num));
		assertEquals(R.drawable.user_v1, shadowOf(a.findViewById(R.id.level_img).getBackground()).getCreatedFromResId());
		ListView menu1 = a.findViewById(R.id.list1), menu2 = a.findViewById(R.id.list2);
		assertEquals("100 枚积分", ((TextView) menu1.getAdapter().getView(0, null, menu1).findViewById(R.id.content)).getText());
		// every tap after the first comes within two seconds of the last one taken: it is ignored once
		Class<?>[] screens = {JiFenRecordActivity.class, MyExchangeActivity.class, MyZhongChouActivity.class, MyPKActivity.class,
				MyCollectionActivity.class, MyAddrActivity.class};
		for (int i = 0; i < screens.length; i++) {
			if (i > 0) {
				tap(menu1, i);
				assertNull(nextStarted());
			}
			tap(menu1, i);
			// asSubclass turns the Class<?> from the array into the Class<? extends Activity> that
			// reach takes.
			reach(screens[i].asSubclass(Activity.class));
		}
		tap(menu2, 0);
		reach(FeedbackActivity.class);
		// Items 1 to 4 of the second menu open web pages. Item 1 opens the company page with
		// exType 0, and items 2 to 4 open the explain page with exType i - 1, so item 3 opens the
		// pk page with exType 2. Each first tap falls inside the guard and starts nothing.
		String[] pages = {"about", "grade", "pk", "finc"};
		for (int i = 1; i <= 4; i++) {
			tap(menu2, i);
			assertNull(nextStarted());
			tap(menu2, i);
			Intent it = reach((i == 1 ? CompanyInfoActivity.class : ExplainActivity.class).asSubclass(Activity.class)).getIntent();
			assertEquals("http://203.0.113.10:8080/front/page/" + pages[i - 1], it.getStringExtra("url"));
			assertEquals(i == 1 ? 0 : i - 1, it.getIntExtra("exType", 0));
		}
		// Item 5 is tapped twice for the same reason, and the second tap shows the logout
		// confirmation.
		tap(menu2, 5);
		tap(menu2, 5);
		assertEquals("用户退出登录！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText());
		a.qiandao(null);
		reach(QianDaoActivity.class);
		a.message(null);
		reach(MessageActivity.class);
		a.toUserInfoPage(null);
		// The info page gets the current sex code and nickname as extras.
		Intent info = reach(UserInfoActivity.class).getIntent();
		assertEquals("male", info.getStringExtra("sex_code"));
		assertEquals("用户0001", info.getStringExtra("nickname"));
	}

	/**
	 * Without a token the tab sends the user to login with type MY. With a stale token the refused
	 * profile clears Constants.token and sends them to login again.
	 */
	@Test
	public void mineTabSendsToLoginWithoutAValidSessionAndShowsLevelsAndBadge() throws Exception {
		UserActivity a = mineTab();
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("MY", login.getStringExtra("type"));
		assertEquals(Constants.TOAST_DESC_NOLOGIN, toast());
		Constants.token = "stale";
		mineTab();
		assertEquals(LoginActivity.class.getName(), startedName());
		assertEquals("登录已失效，请重新登录", toast());
		assertEquals("", Constants.token);
		// level from experience: {experience, level image, progress}; the badge from systemNum
		int[][] levels = {{0, R.drawable.user_v1, 0}, {4999, R.drawable.user_v1, 100}, {5000, R.drawable.user_v2, 0},
				{19999, R.drawable.user_v2, 100}, {20000, R.drawable.user_v3, 0}, {35000, R.drawable.user_v3, 50},
				{50000, R.drawable.user_v4, 100}, {80000, R.drawable.user_v4, 100}};
		String[] badges = {"", "1", "9", "9+"};
		int[] unread = {0, 1, 9, 10};
		// Each profile answer goes straight into the response handler, and unread counts cycle
		// through 0, 1, 9 and 10 by i % 4. Row 5, for example, has 35000 experience and 1 unread,
		// so it expects level 3, progress 50 and badge "1". 4999 of the first 5000 already shows
		// 100, and 80000 stays at level 4 with 100.
		for (int i = 0; i < levels.length; i++) {
			a.OnMessageResponse("http://203.0.113.10:8080/user/profile?appid=YOUR_APP_ID", "{\"code\":1,\"desc\":\"\",\"result\":"
					+ "{\"userId\":3,\"nickname\":\"n\",\"integral\":5,\"experience\":" + levels[i][0] + ",\"systemNum\":" + unread[i % 4] + "}}", null);
			assertEquals(levels[i][1], shadowOf(a.findViewById(R.id.level_img).getBackground()).getCreatedFromResId());
			assertEquals(levels[i][2], ((android.widget.ProgressBar) a.findViewById(R.id.process)).getProgress());
			TextView badge = a.findViewById(R.id.sys_num);
			// A hidden badge counts as empty text, so 0 unread must hide it, while 10 or more
			// shows "9+".
			assertEquals(badges[i % 4], badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "");
		}
	}

	/**
	 * Sets the year, month and day pickers of the birth dialog and confirms; later(0) runs what
	 * the confirm posts, so the field or toast is in place on return.
	 */
	private static void pickDate(UserInfoActivity info, LocalDate date) {
		info.chooseBirth(null);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((NumberPicker) d.findViewById(R.id.year)).setValue(date.getYear());
		((NumberPicker) d.findViewById(R.id.month)).setValue(date.getMonthValue());
		((NumberPicker) d.findViewById(R.id.day)).setValue(date.getDayOfMonth());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		later(0);
	}

	/**
	 * Reads a private field declared directly on o's own class; a field of a superclass is not
	 * found.
	 */
	private static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Wraps the checked reflection exception, so head can be called inside waitFor lambdas.
	 */
	private static String head(UserInfoActivity info) {
		try {
			return (String) field(info, "headicon");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void editProfileUploadsTheAvatarSavesAndTheMineTabFollows() throws Exception {
		login("13716000002");
		UserActivity mine = mineTab();
		mine.toUserInfoPage(null);
		UserInfoActivity info = follow(UserInfoActivity.class);
		assertEquals("用户0002", text(info, R.id.name));
		assertEquals("男", text(info, R.id.sex));
		((EditText) info.findViewById(R.id.name)).setText("小明");
		// a menu closed without a choice is not the one that the other field opens next
		info.modifyHeadIcon(null);
		ShadowDialog.getLatestDialog().cancel();
		info.chooseSex(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.menu2).performClick();
		assertEquals("女", text(info, R.id.sex));
		pickDate(info, LocalDate.of(1990, 5, 20));
		assertEquals("1990-05-20", text(info, R.id.birth));
		info.chooseSex(null);
		ShadowDialog.getLatestDialog().cancel();
		info.modifyHeadIcon(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.menu1).performClick();
		ShadowActivity shadow = shadowOf(info);
		// Picking from the gallery starts ACTION_PICK for a result. The returned image uri then
		// leads to a crop request, and the crop's bitmap in data is uploaded, after which headicon
		// holds a /file/image/ URL.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		waitFor(() -> head(info).contains("/file/image/"));
		String cropped = head(info);
		// 拍照: the camera hands its picture back in "data", as the crop does
		info.modifyHeadIcon(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.menu2).performClick();
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The camera bitmap is shown as the very same instance, before its upload changes
		// headicon.
		assertSame(photo, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.icon)).getDrawable()).getBitmap());
		waitFor(() -> !head(info).equals(cropped));
		String head = head(info);
		// a picked picture is sent once cropped: with the crop cancelled, nothing is sent
		info.modifyHeadIcon(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.menu1).performClick();
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// The pause gives any upload time to finish, so an unchanged headicon shows that nothing
		// was sent.
		settle(500);
		assertEquals(head, head(info));
		info.saveModify(null);
		waitFor(info::isFinishing);
		assertEquals("修改成功", toast());
		// After saving, the still-open mine tab already shows the new nickname, and a fresh tab's
		// profile holds every edited field.
		assertEquals("小明", text(mine, R.id.nickname));
		UserActivity again = mineTab();
		assertEquals("小明", again.uModel.getNickname());
		assertEquals("female", again.uModel.getGender().getCode());
		assertEquals("1990-05-20", again.uModel.getBirthday().getDate());
		assertEquals(head, again.uModel.getHeadIcon().getThumb());
		// The uploaded image is fetched back by pointing its URL at the local server's port, then
		// compared byte for byte with the file the activity kept.
		HttpURLConnection c = (HttpURLConnection) new URL(head.replace("203.0.113.10:8080", "127.0.0.1:" + server.getPort()))
				.openConnection(Proxy.NO_PROXY);
		File saved = (File) field(info, "file");
		try (InputStream in = c.getInputStream()) {
			assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
		}
		// Deletes the saved file and then its directory; File.delete removes a directory only when
		// it is empty.
		saved.delete();
		saved.getParentFile().delete();
	}

	/**
	 * Opens the page with blank extras and a 2000-01-02 birthday. Tomorrow is tried only when it
	 * falls in the same year, so on 31 December the future-date check is skipped; otherwise the
	 * refused date leaves the old birthday.
	 */
	@Test
	public void editProfileRefusesAFutureBirthdayAndAnEmptyNickname() {
		UserInfoActivity info = open(UserInfoActivity.class, new Intent(app, UserInfoActivity.class).putExtra("birth", "2000-01-02")
				.putExtra("nickname", "").putExtra("sex", "").putExtra("sex_code", "").putExtra("head_icon", "").putExtra("headicon", ""));
		LocalDate today = LocalDate.now();
		if (today.plusDays(1).getYear() == today.getYear()) {
			pickDate(info, today.plusDays(1));
			assertEquals("请选择有效时间", toast());
			assertEquals("2000-01-02", text(info, R.id.birth));
		}
		pickDate(info, today);
		assertEquals(today.toString(), text(info, R.id.birth));
		// An empty nickname is refused with a toast, and after a wait the page is still open.
		info.saveModify(null);
		assertEquals("昵称不能为空！", toast());
		settle(300);
		assertFalse(info.isFinishing());
	}

	/**
	 * The lists carry header and footer views, so data rows are counted on the wrapped adapter.
	 */
	private static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static void pull(View list) {
		long t = android.os.SystemClock.uptimeMillis();
		// a tappable row takes the touch down: the list takes the gesture over on the first move
		float[] ys = {10, 100, 200, 400, 400};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		// Drags from y 10 to 400 in steps 50 ms apart, then lifts at the last position.
		for (int i = 0; i < ys.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
		}
	}

	/** Lays the list out as a frame before the answer would: it shows no row that its data no longer holds. */
	private static void layoutShowsNoOldRow(ListView list) {
		// At least three children must be on screen, so the check covers real rows rather than an
		// empty list.
		assertTrue(list.getChildCount() > 2);
		list.requestLayout();
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		for (int i = 0; i < list.getChildCount(); i++) {
			// A child that still holds R.id.content would be a row left from the data before the
			// pull.
			assertNull(list.getChildAt(i).findViewById(R.id.content));
		}
	}

	/**
	 * Ten fights between two users, plus the welcome message, give the first user 11 messages. The
	 * badge therefore reads "9+", the first page holds 10 and the footer loads the eleventh.
	 */
	@Test
	public void messagesLoadMoreRefreshOpenAndClearWithConfirm() throws Exception {
		login("13716000004");
		String other = Constants.token;
		login("13716000003");
		for (int i = 0; i < 10; i++) {
			JsonNode f = call("/game/fight/send", "token=" + Constants.token + "&fightTypeCode=stone&pkValue=10&enounce=");
			// The other user's token accepts each fight, which closes it with a result message.
			call("/game/fight/accept", "token=" + other + "&fightTypeCode=stone&fightId=" + f.get("result").get("fightId").asLong());
		}
		UserActivity mine = mineTab();
		assertEquals("9+", text(mine, R.id.sys_num));
		mine.message(null);
		MessageActivity m = follow(MessageActivity.class);
		ListView list = m.findViewById(R.id.msg_listview);
		waitFor(() -> rows(list) == 10);
		click(m, R.id.xlistview_footer_hint_textview);
		waitFor(() -> rows(list) == 11);
		assertEquals("欢迎加入众测平台", ((ModelMessageSimple) list.getAdapter().getItem(11)).getSubject());
		click(m, R.id.xlistview_footer_hint_textview);
		assertEquals("没有更多数据了...", toast());
		// A pull reloads the first page: the layout check runs before the answer arrives, and then
		// the list holds 10 again.
		pull(list);
		layoutShowsNoOldRow(list);
		waitFor(() -> rows(list) == 10);
		// Position 1 is the first data row after the header, and it opens the matching detail.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		MessageDetailActivity detail = follow(MessageDetailActivity.class);
		assertEquals("PK结果", text(detail, R.id.tv_msg_title));
		assertTrue(text(detail, R.id.tv_msg_content).contains("平局"));
		click(m, R.id.clear);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// The negative button keeps the messages, so after the posted work and a pause the list
		// still holds 10.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		later(0);
		settle(300);
		assertEquals(10, rows(list));
		click(m, R.id.clear);
		confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要清空系统消息吗？", shadowOf(confirm).getMessage());
		// The positive button clears them all: the empty view shows, the clear button hides, and
		// the mine tab's badge is hidden.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		later(0);
		waitFor(() -> m.findViewById(R.id.no_message).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, m.findViewById(R.id.clear).getVisibility());
		assertEquals(View.GONE, mineTab().findViewById(R.id.sys_num).getVisibility());
	}

	/**
	 * An empty form is refused, and a sent one finishes and opens the list. While a feedback
	 * exists, the feedback menu item opens the list rather than the form; once the only item is
	 * deleted it opens the form again.
	 */
	@Test
	public void feedbackFormThenListDetailWithRepliesAndDelete() {
		login("13716000005");
		tap(mineTab().findViewById(R.id.list2), 0);
		FeedbackActivity form = reach(FeedbackActivity.class);
		form.commit(null);
		assertEquals("请输入您需要反馈的内容", toast());
		assertNull(nextStarted());
		((EditText) form.findViewById(R.id.advise)).setText("希望增加更多母婴产品的测评");
		form.commit(null);
		waitFor(form::isFinishing);
		follow(FeedbackListActivity.class);
		tap(mineTab().findViewById(R.id.list2), 0);
		Intent it = started();
		assertEquals(FeedbackListActivity.class.getName(), it.getComponent().getClassName());
		// The controller is kept, so the list can be paused and resumed to check that coming back
		// reloads it.
		ActivityController<FeedbackListActivity> shown = Robolectric.buildActivity(FeedbackListActivity.class, it).setup();
		ListView rows = shown.get().findViewById(R.id.fb_listview);
		waitFor(() -> rows(rows) == 1);
		// reloaded on a pull and on coming back to the list
		pull(rows);
		layoutShowsNoOldRow(rows);
		waitFor(() -> rows(rows) == 1);
		shown.pause().resume();
		layoutShowsNoOldRow(rows);
		waitFor(() -> rows(rows) == 1);
		// Adapter position 1 is the first data row, past the header.
		rows.getAdapter().getView(1, null, rows).performClick();
		FeedbackDetailActivity detail = follow(FeedbackDetailActivity.class);
		ListView replies = detail.findViewById(R.id.reply_list);
		// The replies adapter is set only when the detail answer arrives, so it is awaited before
		// the content is read.
		waitFor(() -> replies.getAdapter() != null);
		assertEquals("希望增加更多母婴产品的测评", text(detail, R.id.content));
		assertEquals(1, replies.getAdapter().getCount());
		assertEquals("感谢您的反馈，客服会尽快处理并回复您。",
				((TextView) replies.getAdapter().getView(0, null, replies).findViewById(R.id.reply_content)).getText());
		detail.del(null);
		waitFor(detail::isFinishing);
		assertEquals("删除成功", toast());
		tap(mineTab().findViewById(R.id.list2), 0);
		assertEquals(FeedbackActivity.class.getName(), startedName());
	}

	private static GridView grid(Activity a) {
		return ((PullToRefreshGridView) a.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
	}

	@Test
	public void myBackedProjectsOngoingAndFinishedTabsAndACardOpensTheProject() throws Exception {
		login("13716000006");
		// Supports project 6 with 50 through three server calls; the last posts the part of the
		// pay string before its first '&' as the notify form.
		JsonNode order = call("/finc/support", "token=" + Constants.token + "&fincId=6&money=50").get("result");
		String pay = call("/finc/support/pay", "token=" + Constants.token + "&fincId=6&money=50&rewardRatioId=" + order.get("rewardRatioId").asLong()).get("result").asText();
		call("/pay/notify", pay.substring(0, pay.indexOf('&')));
		tap(mineTab().findViewById(R.id.list1), 2);
		MyZhongChouActivity mine = follow(MyZhongChouActivity.class);
		GridView grid = grid(mine);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals(View.GONE, mine.findViewById(R.id.no_message).getVisibility());
		// startPkRecord empties the grid and shows the empty view, and acceptPkRecord brings the
		// backed project back.
		mine.startPkRecord(null);
		waitFor(() -> mine.findViewById(R.id.no_message).getVisibility() == View.VISIBLE);
		assertEquals(0, grid.getAdapter().getCount());
		mine.acceptPkRecord(null);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		View card = grid.getAdapter().getView(0, null, grid);
		assertEquals("儿童床品甲醛检测", ((TextView) card.findViewById(R.id.title)).getText());
		// Tapping the card starts the project detail with its id as fincId.
		card.performClick();
		Intent it = nextStarted();
		assertEquals(ZhongChouDetailsActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("6", it.getStringExtra("fincId"));
	}

	/**
	 * Returns the resource id of the collect text's left drawable, or 0 when it has none.
	 */
	private static int favIcon(Activity detail) {
		android.graphics.drawable.Drawable icon = ((TextView) detail.findViewById(R.id.collect)).getCompoundDrawables()[0];
		return icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
	}

	/**
	 * Favouriting from the detail swaps the icon from zhongchou_shoucang_a to
	 * zhongchou_shoucang_b. The list reloads on a pause and resume, so it shows 1 item, and then
	 * the empty view again after unfavouriting.
	 */
	@Test
	public void myFavouritesShowTheProjectsFavouritedAndTheEmptyViewWhenNone() {
		login("13716000007");
		tap(mineTab().findViewById(R.id.list1), 4);
		ActivityController<MyCollectionActivity> favs = Robolectric.buildActivity(MyCollectionActivity.class, nextStarted()).setup();
		View empty = favs.get().findViewById(R.id.no_message);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		ZhongChouDetailsActivity detail = open(ZhongChouDetailsActivity.class,
				new Intent(app, ZhongChouDetailsActivity.class).putExtra("fincId", "2"));
		waitFor(() -> favIcon(detail) == R.drawable.zhongchou_shoucang_a);
		click(detail, R.id.collect);
		waitFor(() -> favIcon(detail) == R.drawable.zhongchou_shoucang_b);
		favs.pause().resume();
		GridView grid = grid(favs.get());
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals(View.GONE, empty.getVisibility());
		assertEquals("补水面膜盲测", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.title)).getText());
		click(detail, R.id.collect);
		waitFor(() -> favIcon(detail) == R.drawable.zhongchou_shoucang_a);
		favs.pause().resume();
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
	}

	/**
	 * Eleven favourites fill a first page of 10 and leave one over. A pull made with an expired
	 * token clears Constants.token and starts login, and the same pull with the token restored
	 * loads all 11.
	 */
	@Test
	public void aBackedOrFavouriteProjectChosenInTheGridOpensItAndARefusedPageIsAskedForAgain() throws Exception {
		login("13716000008");
		String token = Constants.token;
		JsonNode order = call("/finc/support", "token=" + token + "&fincId=6&money=50").get("result");
		String pay = call("/finc/support/pay", "token=" + token + "&fincId=6&money=50&rewardRatioId=" + order.get("rewardRatioId").asLong()).get("result").asText();
		call("/pay/notify", pay.substring(0, pay.indexOf('&')));
		for (int id = 1; id <= 11; id++) {
			call("/finc/fav", "token=" + token + "&fincId=" + id);
		}
		GridView backed = grid(open(MyZhongChouActivity.class));
		waitFor(() -> backed.getAdapter().getCount() == 1);
		// performItemClick with a null view still runs the item listener for position 0.
		backed.performItemClick(null, 0, 0);
		assertEquals("6", nextStarted().getStringExtra("fincId"));
		MyCollectionActivity favs = open(MyCollectionActivity.class);
		GridView grid = grid(favs);
		waitFor(() -> grid.getAdapter().getCount() == 10);
		grid.performItemClick(null, 3, 3);
		// The started fincId is compared with the item at position 3, so the test does not depend
		// on the order of the favourites.
		assertEquals(((ModelFinancingSimple) grid.getAdapter().getItem(3)).getFincId() + "", nextStarted().getStringExtra("fincId"));
		Constants.token = "expired";
		CrowdfundingTest.pull(favs, false);
		waitFor(() -> Constants.token.isEmpty());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		Constants.token = token;
		CrowdfundingTest.pull(favs, false);
		waitFor(() -> grid.getAdapter().getCount() == 11);
	}
}
