/*
 * Robolectric tests for the news list, a news page and news search with its keyword history. They
 * tap through the screens and wait on the list's row counts. The list has a header and footer, so
 * row counts come from the unwrapped adapter. The search screen finishes with the keyword as its
 * result, and the test hands that result back to the list itself with receiveResult. Only after
 * that does it wait for the list to show the hits.
 */
package com.victor.zhongchou;

import static com.victor.zhongchou.HomeTest.loaded;
import static com.victor.zhongchou.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.misavan.appservice.model.product.ModelCompanyNewsSimple;

/** News: the list, a news page, search with history. */
public class NewsTest extends AppTestCase {

	/**
	 * The adapter set on the list is a HeaderViewListAdapter; unwrapping it leaves only the news
	 * rows, so counts such as 10 and 12 leave out the header and footer.
	 */
	private static ListAdapter rows(NewsActivity n) {
		return ((HeaderViewListAdapter) ((ListView) n.findViewById(R.id.goods_listview)).getAdapter()).getWrappedAdapter();
	}

	/** Taps the list's "查看更多" footer (below the screen until scrolled to). */
	private static void more(NewsActivity n) {
		ListView list = n.findViewById(R.id.goods_listview);
		// The last position of the wrapped adapter is the footer. Building it with getView gives a
		// view whose hint can be clicked without scrolling the list.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.findViewById(R.id.xlistview_footer_hint_textview).performClick();
	}

	private static void pullDown(View list) {
		// The three events share one timestamp. The test relies on the list reading the 400-pixel
		// downward move between DOWN and UP as a pull to refresh.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 500, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
	}

	@Test
	public void newsListLoadsMoreRefreshesAndOpensANewsPage() {
		tap(HomeTest.home(), "更多", 1);
		NewsActivity n = follow(NewsActivity.class);
		// The first page holds 10 rows and loading more adds 2, so 12 is the full set. The next
		// load only toasts and leaves 12, and the pull reloads the first page of 10.
		waitFor(() -> rows(n).getCount() == 10);
		more(n);
		waitFor(() -> rows(n).getCount() == 12);
		assertEquals("测评报告免费阅读活动", ((ModelCompanyNewsSimple) rows(n).getItem(11)).getSubject());
		more(n);
		assertEquals("没有更多数据了", toast());
		assertEquals(12, rows(n).getCount());
		pullDown(n.findViewById(R.id.goods_listview));
		waitFor(() -> rows(n).getCount() == 10);
		// Row 1 is the second item. Its page is the one loaded with id=2.
		rows(n).getView(1, null, null).performClick();
		NewsDetailActivity d = follow(NewsDetailActivity.class);
		assertEquals("http://203.0.113.10:8080/front/news/detail?id=2", loaded(d, R.id.content));
	}

	private static NewsSearchActivity search(NewsActivity n) {
		tap(n, "搜索", 0);
		return follow(NewsSearchActivity.class);
	}

	private static void find(NewsSearchActivity s, String keyword) {
		((EditText) s.findViewById(R.id.search_box)).setText(keyword);
		tap(s, "搜索", 0);
	}

	private static String history(NewsSearchActivity s) {
		ListView list = s.findViewById(R.id.search_list);
		StringBuilder b = new StringBuilder();
		// Builds each row's view and joins the texts with single spaces. trim drops the trailing
		// space, so an empty history gives "".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			b.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.si)).getText()).append(' ');
		}
		return b.toString().trim();
	}

	/** The search screen found rows: it hands the keyword back and the list shows the hits. */
	private static void hands(NewsActivity n, NewsSearchActivity s, String keyword, int hits) {
		// Waits for the search screen to finish, checks its OK result and the search_result extra,
		// and feeds that same intent to the list as an activity result.
		waitFor(() -> s.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		Intent data = shadowOf(s).getResultIntent();
		assertEquals(keyword, data.getStringExtra("search_result"));
		shadowOf(n).receiveResult(new Intent(n, NewsSearchActivity.class), Activity.RESULT_OK, data);
		waitFor(() -> rows(n).getCount() == hits);
	}

	@Test
	public void searchKeepsTheLastThreeKeywordsAndReturnsOnlyHits() {
		NewsActivity n = open(NewsActivity.class);
		waitFor(() -> rows(n).getCount() == 10);
		NewsSearchActivity s = search(n);
		assertEquals(View.GONE, s.findViewById(R.id.history_lay).getVisibility());
		find(s, "");
		assertEquals("请输入搜索关键字", toast());
		// A keyword with no hits shows the no-result view and keeps the search screen open.
		// Clicking the box then swaps that view for the history, which already holds this keyword.
		find(s, "火星");
		View none = s.findViewById(R.id.rl_search_no);
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, s.findViewById(R.id.history_lay).getVisibility());
		s.findViewById(R.id.search_box).performClick();
		assertEquals(View.GONE, none.getVisibility());
		assertEquals(View.VISIBLE, s.findViewById(R.id.history_lay).getVisibility());
		tap(s, "清除", 0);
		assertEquals("", ((EditText) s.findViewById(R.id.search_box)).getText().toString());
		find(s, "奶粉");
		hands(n, s, "奶粉", 1);
		// After this loop the history reads 积分 奶粉 火星, newest first. Searching 奶粉 again moves it to
		// the front instead of adding a duplicate.
		for (String keyword : new String[] {"积分", "奶粉"}) {
			NewsSearchActivity again = search(n);
			find(again, keyword);
			hands(n, again, keyword, keyword.equals("积分") ? 2 : 1);
		}
		s = search(n);
		assertEquals("积分 奶粉 火星", history(s));
		// PK pushes out 火星, the oldest of the three.
		find(s, "PK");
		hands(n, s, "PK", 1);
		s = search(n);
		assertEquals("PK 积分 奶粉", history(s));
		ListView list = s.findViewById(R.id.search_list);
		// Position 1 is 积分; clicking a history row searches that keyword at once.
		list.performItemClick(null, 1, 1);
		hands(n, s, "积分", 2);

		s = search(n);
		tap(s, "清除历史记录", 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要删除搜索记录吗？", shadowOf(confirm).getMessage());
		// The negative button leaves the history alone; later(0) runs the queued work before the
		// checks. The positive button then empties it, and a fresh search screen also hides it.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		later(0);
		assertTrue(!confirm.isShowing());
		assertEquals("PK 积分 奶粉", history(s));
		tap(s, "清除历史记录", 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		later(0);
		assertEquals(View.GONE, s.findViewById(R.id.history_lay).getVisibility());
		assertTrue(search(n).findViewById(R.id.history_lay).getVisibility() == View.GONE);
	}
}
