/*
 * Drives the points screens through Robolectric: the daily sign-in activity, sharing from it, and
 * the points history list. Each test logs in with its own phone number before doing anything else.
 * After every action it waits with waitFor for the asynchronous answer to land. It then checks the
 * screen text, the shared counter Constants.point and the saved "point" preference.
 */
package com.victor.zhongchou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.SharedPreferencesUtil;

/** Daily sign-in, sharing the app, points history. */
public class PointsTest extends AppTestCase {

	/**
	 * Returns the resource id that Robolectric's shadow records for the drawable the view's
	 * background was inflated from, so it can be compared with R.drawable ids.
	 */
	static int bg(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/**
	 * Assumes the id names a TextView under v; any other view type makes the cast throw.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * The "url" extra is what the sign-in page's WebView loads; the first test checks it arrives
	 * unchanged.
	 */
	static QianDaoActivity qianDao() {
		return open(QianDaoActivity.class, new Intent(RuntimeEnvironment.getApplication(), QianDaoActivity.class).putExtra("url", "http://h/grade"));
	}

	@Test
	public void signInAddsThePointsOnceADay() {
		// With nobody logged in, opening sign-in shows the not-logged-in toast and starts
		// LoginActivity instead.
		qianDao();
		assertEquals(Constants.TOAST_DESC_NOLOGIN, toast());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		login("13714000011");
		QianDaoActivity q = qianDao();
		// v is the whole window, so text() can find views anywhere on the screen.
		View v = q.getWindow().getDecorView(), lay = q.findViewById(R.id.jifen_lay);
		assertEquals("http://h/grade", shadowOf((WebView) q.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals("100积分", text(v, R.id.jifen_t));
		// "+10" appears only once the asynchronous answer arrives, so clickability is checked
		// after it.
		waitFor(() -> text(v, R.id.jifen_add).equals("+10"));
		assertTrue(lay.isClickable());
		// A successful sign-in takes the points from 100 to 110. The label, Constants.point and
		// the saved preference all show 110, and the layout stops being clickable and switches to
		// qiandao_b.
		click(q, R.id.jifen_lay);
		waitFor(() -> "签到成功，积分+10".equals(toast()));
		assertEquals("110积分", text(v, R.id.jifen_t));
		assertEquals(110, Constants.point);
		assertEquals(110, SharedPreferencesUtil.getData(q, "point", 0));
		assertFalse(lay.isClickable());
		assertEquals(R.drawable.qiandao_b, bg(lay));
		// Calling qiandao directly bypasses the disabled layout, so a second request is sent and
		// refused; the points stay at 110.
		q.qiandao(lay);
		waitFor(() -> "签到失败".equals(toast()));
		assertEquals(110, Constants.point);

		// A freshly opened sign-in screen also ends up disabled, so the done-for-today state does
		// not live only in the first activity.
		QianDaoActivity again = qianDao();
		View lay2 = again.findViewById(R.id.jifen_lay);
		waitFor(() -> !lay2.isClickable());
		assertEquals(R.drawable.qiandao_b, bg(lay2));
	}

	/**
	 * Toasts are reset each round so toast() reads this round's message. Idling the main looper
	 * runs the posted share result before the check, and settle(150) spaces the rounds apart.
	 */
	static void share(QianDaoActivity q, int n) {
		for (int i = 0; i < n; i++) {
			ShadowToast.reset();
			q.toSharePage(null);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("分享成功", toast());
			settle(150);
		}
	}

	@Test
	public void sharingTheAppEarnsPoints() {
		login("13714000012");
		share(qianDao(), 1);
		// One share gives four history entries; the entry at adapter position 1 is the +5 share.
		JiFenRecordActivity r = open(JiFenRecordActivity.class);
		ListView list = r.findViewById(R.id.goods_listview);
		waitFor(() -> list.getAdapter().getCount() == 4);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("分享应用", text(row, R.id.title));
		assertEquals("5", text(row, R.id.balance));
		assertEquals(R.drawable.user_jfjl_fx, bg(row.findViewById(R.id.icon)));
	}

	@Test
	public void historyShowsEveryPointsMoveAndPages() throws Exception {
		login("13714000013");
		QianDaoActivity q = qianDao();
		// The total is 100 on registration, +10 for sign-in, +45 for nine shares at 5 each, which
		// gives 155. MallTest.earn(5) then adds the 50 listed as 持有基金, giving 205.
		waitFor(() -> text(q.getWindow().getDecorView(), R.id.jifen_add).equals("+10"));
		click(q, R.id.jifen_lay);
		waitFor(() -> "签到成功，积分+10".equals(toast()));
		share(q, 9);
		MallTest.earn(5);
		// Opening UserActivity is what brings Constants.point up to 205 here; the history screen
		// then shows that total.
		open(UserActivity.class);
		waitFor(() -> Constants.point == 205);
		JiFenRecordActivity r = open(JiFenRecordActivity.class);
		assertEquals("205", text(r.getWindow().getDecorView(), R.id.jifen_t));
		AbPullListView list = r.findViewById(R.id.goods_listview);
		// The first page holds 12 adapter items; each want row is {position, title, amount, icon,
		// amount colour}.
		waitFor(() -> list.getAdapter().getCount() == 12);
		Object[][] want = {{1, "持有基金", "50", R.drawable.point_foundation_icon, R.color.text_win_red},
				{2, "分享应用", "5", R.drawable.user_jfjl_fx, R.color.text_win_red}};
		for (Object[] w : want) {
			View row = list.getAdapter().getView((Integer) w[0], null, list);
			assertEquals(w[1], text(row, R.id.title));
			assertEquals(w[2], text(row, R.id.balance));
			assertEquals(w[3], bg(row.findViewById(R.id.icon)));
			assertEquals(r.getResources().getColor((Integer) w[4]), ((TextView) row.findViewById(R.id.balance)).getCurrentTextColor());
			assertTrue(text(row, R.id.time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		}
		// Reads AbPullListView's private listener so load-more and refresh can be triggered
		// without touch gestures.
		AbOnListViewListener l = MallTest.field(list, AbPullListView.class, "mListener");
		l.onLoadMore();
		// Loading more adds two items, the oldest ones: the sign-in and the registration reward.
		waitFor(() -> list.getAdapter().getCount() == 14);
		Object[][] older = {{11, "每日签到", "10", R.drawable.user_jfjl_qd}, {12, "注册奖励", "100", R.drawable.user_jfjl_wszy}};
		for (Object[] w : older) {
			View row = list.getAdapter().getView((Integer) w[0], null, list);
			assertEquals(w[1], text(row, R.id.title));
			assertEquals(w[2], text(row, R.id.balance));
			assertEquals(w[3], bg(row.findViewById(R.id.icon)));
		}
		// A further load-more finds nothing and only toasts, and a refresh drops back to the
		// single 12-item page.
		l.onLoadMore();
		assertEquals("没有更多数据了...", toast());
		l.onRefresh();
		waitFor(() -> list.getAdapter().getCount() == 12);
	}
}
