/*
 * Drives the crowdfunding screens under Robolectric and checks list paging, status and category
 * filtering, search and its history, project details, favourites, backing with payment, and
 * sharing. Requests reach the base class's server because http.proxyPort is set to
 * server.getPort(). Each test opens activities, acts on views found by id or by the text they
 * show, then waits on adapter counts, toasts or started intents. The helpers at the end render
 * grid cells through the adapter, find views by text, and fake pull gestures with dispatched touch
 * events. Tests also change static state: MainTabActivity.mDataType, Constants.token, the proxy
 * port and the payment answer. The last two are put back by the tests that change them.
 */
package com.victor.zhongchou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.victor.zhongchou.entity.WebAppInterface;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;

/** Crowdfunding lists, search, details, favourites, backing and sharing. */
public class CrowdfundingTest extends AppTestCase {

	@Test
	public void homeAllButtonOpensTheTabListingAllProjectsPageByPage() {
		// MainTabActivity is opened first so that the home button has a tab host to switch.
		// mDataType is set to a non-zero value before the tap, and HomeTest checks that the tap
		// resets it to 0.
		MainTabActivity tabs = open(MainTabActivity.class);
		MainTabActivity.mDataType = 5;
		IndexActivity index = open(IndexActivity.class);
		tap(index, "全部众筹");
		// Tab index 1 holds the crowdfunding list.
		assertEquals(1, tabs.getTabHost().getCurrentTab());
		ZhongChouActivity zc = open(ZhongChouActivity.class);
		GridView grid = grid(zc);
		// Eleven items means ten projects plus a header cell. Position 0 holds the category chip
		// grid (see R.id.grid_class below), so the first project card sits at position 1.
		waitFor(() -> grid.getAdapter().getCount() == 11);
		View card = card(grid, 1);
		assertEquals("有机婴儿奶粉众测计划", text(card, R.id.title));
		assertEquals("72%", text(card, R.id.percent));
		assertEquals("进行中", text(card, R.id.status));
		assertEquals("￥36200", text(card, R.id.money));
		assertEquals("12天", text(card, R.id.days));
		assertEquals("母婴", text(card, R.id.tv_type));

		// A pull up asks for the next page, which adds three projects (11 to 14). The second pull
		// up finds nothing more and only shows a toast.
		pull(zc, false);
		waitFor(() -> grid.getAdapter().getCount() == 14);
		pull(zc, false);
		assertEquals("没有更多数据了", toast());
		// A pull down reloads the first page, so the count drops back to 11 instead of growing.
		pull(zc, true);
		waitFor(() -> grid.getAdapter().getCount() == 11);
	}

	@Test
	public void statusTabsChipsAndDropDownPickTheList() {
		// With mDataType 0 the tab opens on its default listing.
		MainTabActivity.mDataType = 0;
		ZhongChouActivity zc = open(ZhongChouActivity.class);
		GridView grid = grid(zc);
		waitFor(() -> grid.getAdapter().getCount() == 11);
		// The latest and finishing tabs also give 11 items, so the wait also needs the first
		// card's title to change; otherwise the old list would pass.
		click(zc, R.id.latest_op);
		waitFor(() -> grid.getAdapter().getCount() == 11 && "家用净水器滤芯评测".equals(text(card(grid, 1), R.id.title)));
		click(zc, R.id.finishing_op);
		waitFor(() -> grid.getAdapter().getCount() == 11 && "儿童手表辐射测试".equals(text(card(grid, 1), R.id.title)));
		click(zc, R.id.done_op);
		// Four items are the header plus three finished projects.
		waitFor(() -> grid.getAdapter().getCount() == 4);
		assertEquals("已完成", text(card(grid, 1), R.id.status));

		GridView chips = (GridView) card(grid, 0).findViewById(R.id.grid_class);
		assertEquals(5, chips.getAdapter().getCount());
		// Chip 3 of 5 picks a category. That gives 3 items (header plus two projects of that
		// category), and the drop-down label takes the same name.
		chips.getAdapter().getView(3, null, chips).findViewById(R.id.rl_classes).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 3 && "数码".equals(text(card(grid, 1), R.id.tv_type)));
		assertEquals("数码", text(zc, R.id.menu_op));
		// A refresh keeps the chosen category rather than returning to all projects.
		pull(zc, true);
		waitFor(() -> grid.getAdapter().getCount() == 3 && "数码".equals(text(card(grid, 2), R.id.tv_type)));
		// the chips' answer coming after the drop-down's must leave the drop-down's categories
		DataModels late = new DataModels(zc);
		// A second DataModels registered on zc requests the fixed category list. Its answer then
		// reaches zc after the drop-down's own, and settle gives it time to land.
		late.addResponseListener(zc);
		late.doLoginAction("http://203.0.113.10:8080/classifys/finc/fixed?appid=YOUR_APP_ID", new HashMap<String, String>());
		settle(1500);
		click(zc, R.id.menu_op);
		// Robolectric keeps the last popup shown, so the drop-down opened by the click can be read
		// from it. Its 7 entries are categories, and entry 2 swaps the list to another category.
		PopupWindow pop = shadowOf(zc.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView menu = (ListView) pop.getContentView().findViewById(R.id.menulist);
		assertEquals(7, menu.getAdapter().getCount());
		menu.performItemClick(null, 2, 2);
		waitFor(() -> grid.getAdapter().getCount() == 3 && "美妆".equals(text(card(grid, 2), R.id.tv_type)));
		assertEquals("美妆", text(zc, R.id.menu_op));
	}

	@Test
	public void homeMoreOpensRecommendedProjectsAndPopularOnesPageBySix() {
		IndexActivity index = open(IndexActivity.class);
		// Several views read "更多", so the search is limited to the parent of the recommended
		// heading.
		tap((View) find(index.getWindow().getDecorView(), "推荐项目").getParent(), "更多");
		ZhongChouSecondActivity rec = follow(ZhongChouSecondActivity.class);
		assertEquals("推荐", text(rec, R.id.title_lay));
		GridView grid = grid(rec);
		// This listing has no header cell: six projects fill position 0 onward, and one page holds
		// all of them.
		waitFor(() -> grid.getAdapter().getCount() == 6);
		pull(rec, false);
		assertEquals("没有更多数据了", toast());
		card(grid, 0).performClick();
		// Card 0 passes its project id to the detail screen as the string extra "fincId".
		assertEquals("1", follow(ZhongChouDetailsActivity.class).getIntent().getStringExtra("fincId"));

		// data_type 8 selects the popular listing, paged by six: 6, then 12, then 13, and a
		// refresh returns to 6.
		ZhongChouSecondActivity pop = open(ZhongChouSecondActivity.class,
				new Intent(app(), ZhongChouSecondActivity.class).putExtra("data_type", 8));
		assertEquals("人气", text(pop, R.id.title_lay));
		GridView pg = grid(pop);
		waitFor(() -> pg.getAdapter().getCount() == 6);
		assertEquals("纸尿裤吸水性大比拼", text(card(pg, 0), R.id.title));
		pull(pop, false);
		waitFor(() -> pg.getAdapter().getCount() == 12);
		pull(pop, false);
		waitFor(() -> pg.getAdapter().getCount() == 13);
		pull(pop, true);
		waitFor(() -> pg.getAdapter().getCount() == 6);
	}

	@Test
	public void searchFromTheTabOpensAllPagesOfResults() {
		ZhongChouActivity zc = open(ZhongChouActivity.class);
		click(zc, R.id.search_img);
		// The search icon opens SearchActivity. The results screen appears only after the request
		// is answered, hence followLater.
		SearchActivity s = follow(SearchActivity.class);
		EditText box = (EditText) s.findViewById(R.id.search_box);
		assertEquals("搜索众筹项目", box.getHint().toString());
		box.setText("测");
		tap(s, "搜索");
		ZhongcouSearchActivity res = followLater(ZhongcouSearchActivity.class);
		assertEquals("测", res.getIntent().getStringExtra("search_str"));
		GridView grid = grid(res);
		// Search results have no header cell: 10 on the first page, 12 after the next. Card 11 is
		// the last result.
		waitFor(() -> grid.getAdapter().getCount() == 10);
		pull(res, false);
		waitFor(() -> grid.getAdapter().getCount() == 12);
		assertEquals("婴儿湿巾成分检测", text(card(grid, 11), R.id.title));
		pull(res, false);
		assertEquals("没有更多数据了", toast());
	}

	@Test
	public void searchRefusesEmptyKeywordsKeepsThreeAndClearsHistory() {
		// Clearing the preferences file makes the history start empty.
		app().getSharedPreferences("zhongchou_data", 0).edit().clear().commit();
		SearchActivity s = open(SearchActivity.class);
		EditText box = (EditText) s.findViewById(R.id.search_box);
		// An empty keyword is refused locally with a toast.
		tap(s, "搜索");
		assertEquals("请输入搜索关键字", toast());
		box.setText("火星");
		tap(s, "搜索");
		// A keyword with no results shows the empty view and hides the history section. No results
		// screen is started.
		waitFor(() -> s.findViewById(R.id.rl_search_no).getVisibility() == View.VISIBLE);
		assertEquals("没有搜索到相关数据", toast());
		assertEquals(View.GONE, s.findViewById(R.id.history_lay).getVisibility());
		assertNull(nextStarted());
		tap(s, "清除");
		assertEquals("", box.getText().toString());

		// History is stored as one string with each keyword followed by ';'. Four are saved, yet
		// the list shows three, newest first: "测" at 0, "茶" at 1, "面膜" at 2. The oldest, "火星", is
		// left out.
		app().getSharedPreferences("zhongchou_data", 0).edit().putString("search_str", "火星;面膜;茶;测;").commit();
		SearchActivity again = open(SearchActivity.class);
		ListView history = (ListView) again.findViewById(R.id.search_list);
		assertEquals(3, history.getAdapter().getCount());
		assertEquals("测", text(history.getAdapter().getView(0, null, history), R.id.si));
		assertEquals("面膜", text(history.getAdapter().getView(2, null, history), R.id.si));
		history.performItemClick(null, 1, 1);
		assertEquals("茶", followLater(ZhongcouSearchActivity.class).getIntent().getStringExtra("search_str"));
		tap(again, "清除历史记录");
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// Only the dialog's positive button clears the history. The looper is then idled so the
		// list and preferences update before the checks.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, history.getAdapter().getCount());
		assertEquals(View.GONE, again.findViewById(R.id.history_lay).getVisibility());
		// Clearing stores an empty string under the key rather than removing it.
		assertEquals("", app().getSharedPreferences("zhongchou_data", 0).getString("search_str", null));
	}

	@Test
	public void detailShowsTheProjectAndItsDescriptionPage() {
		MainTabActivity.mDataType = 0;
		ZhongChouActivity zc = open(ZhongChouActivity.class);
		waitFor(() -> grid(zc).getAdapter().getCount() == 11);
		card(grid(zc), 1).performClick();
		ZhongChouDetailsActivity d = follow(ZhongChouDetailsActivity.class);
		waitFor(() -> "72%".equals(text(d, R.id.percent)));
		assertEquals("有机婴儿奶粉众测计划", text(d, R.id.title));
		assertEquals("进行中", text(d, R.id.per_status));
		assertEquals("￥36200", text(d, R.id.now_money));
		assertEquals("目标筹资 ￥50000", text(d, R.id.aim_money));
		assertEquals("12天", text(d, R.id.due_date));
		assertEquals("181人已支持", text(d, R.id.report));
		// One dot per detail image; this project has two.
		assertEquals(2, ((ViewGroup) d.findViewById(R.id.viewPoint)).getChildCount());
		// chg_view is the layout for a project still running. The ended projects below switch to
		// chg_view1 or chg_view2.
		assertEquals(View.VISIBLE, d.findViewById(R.id.chg_view).getVisibility());
		assertFalse(isFav(d));
		tap(d, "项目详情");
		ZhongcouDescActivity desc = follow(ZhongcouDescActivity.class);
		// The description page URL is built from the project id.
		assertEquals("http://203.0.113.10:8080/front/finc/page/detail?fincid=1",
				shadowOf((WebView) desc.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void endedProjectsShowTheirReportWhoseImagesOpenLarge() {
		// Project 3 has ended and carries a report. Its HTML calls window.demo.onclick(index) from
		// its images.
		ZhongChouDetailsActivity free = detail("3");
		waitFor(() -> "已完成".equals(text(free, R.id.per_status)));
		assertEquals(View.GONE, free.findViewById(R.id.chg_view).getVisibility());
		assertEquals(View.VISIBLE, free.findViewById(R.id.chg_view2).getVisibility());
		WebView report = (WebView) free.findViewById(R.id.content);
		String html = shadowOf(report).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("检测机构") && html.contains("window.demo.onclick(0)"));
		((WebAppInterface) shadowOf(report).getJavascriptInterface("demo")).onclick("0");
		BigImageActivity big = follow(BigImageActivity.class);
		assertTrue(big.getIntent().getStringExtra("imageUrl").endsWith(".png"));

		// Project 11 has ended too, but its report shows only the summary rating and not the
		// testing body.
		ZhongChouDetailsActivity locked = detail("11");
		waitFor(() -> "已完成".equals(text(locked, R.id.per_status)));
		String simple = shadowOf((WebView) locked.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data;
		assertTrue(simple, simple.contains("综合评级") && !simple.contains("检测机构"));

		// Project 7 has 0 days left and no report, so chg_view1 shows and chg_view2 stays hidden.
		ZhongChouDetailsActivity none = detail("7");
		waitFor(() -> "0天".equals(text(none, R.id.due_date)));
		assertEquals(View.VISIBLE, none.findViewById(R.id.chg_view1).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.chg_view2).getVisibility());
	}

	@Test
	public void favouritesNeedLoginToggleAndShowInMyCollection() {
		ZhongChouDetailsActivity d = detail("4");
		waitFor(() -> "25天".equals(text(d, R.id.due_date)));
		// A guest tapping the favourite button gets the no-login toast and is sent to
		// LoginActivity.
		click(d, R.id.collect);
		assertEquals(Constants.TOAST_DESC_NOLOGIN, toast());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		login("13712140001");
		ZhongChouDetailsActivity me = detail("4");
		waitFor(() -> "25天".equals(text(me, R.id.due_date)));
		click(me, R.id.collect);
		// The favourite state is read from the button's icon resource (see isFav).
		waitFor(() -> isFav(me));
		MyCollectionActivity mine = open(MyCollectionActivity.class);
		GridView grid = grid(mine);
		// The collection grid has no header cell, so its single project is at position 0.
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("智能体温计对比评测", text(card(grid, 0), R.id.title));
		// A second tap removes the favourite, and a fresh collection screen then shows its empty
		// view.
		click(me, R.id.collect);
		waitFor(() -> !isFav(me));
		MyCollectionActivity empty = open(MyCollectionActivity.class);
		waitFor(() -> empty.findViewById(R.id.no_message).getVisibility() == View.VISIBLE);

		// The server refuses an unknown token. The app then empties Constants.token and asks the
		// user to log in again.
		Constants.token = "expired";
		click(me, R.id.collect);
		waitFor(() -> Constants.token.isEmpty());
		assertEquals("登录已失效，请重新登录", toast());
	}

	@Test
	public void backingNeedsLoginAndTellsAnUnpaidOrderThenAPaidOneOffersToShare() {
		ZhongChouDetailsActivity guest = detail("2");
		waitFor(() -> "3天".equals(text(guest, R.id.due_date)));
		tap(guest, "我要支持");
		assertEquals(Constants.TOAST_DESC_NOLOGIN, toast());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		login("13712140002");
		ZhongChouDetailsActivity d = detail("2");
		waitFor(() -> "3天".equals(text(d, R.id.due_date)));
		tap(d, "我要支持");
		GoSupportActivity go = follow(GoSupportActivity.class);
		assertEquals("补水面膜盲测", text(go, R.id.tv_subject));
		ListView tiers = (ListView) go.findViewById(R.id.support_listview);
		assertEquals(3, tiers.getAdapter().getCount());
		// An empty amount is refused locally with a toast.
		tap(go, "确认支持");
		assertEquals("请输入支持金额", toast());
		EditText money = (EditText) go.findViewById(R.id.et_money);
		// 60000 is above the 50000 upper bound, and the refusal arrives later (waitFor), after the
		// request.
		money.setText("60000");
		tap(go, "确认支持");
		waitFor(() -> "支持金额需在1至50000元之间".equals(toast()));
		// Tier 1 fills the amount box with its price, 100.
		tiers.performItemClick(null, 1, 1);
		assertEquals("100", money.getText().toString());
		tap(go, "确认支持");
		waitFor(go::isFinishing);
		ConfirmOrderActivity order = follow(ConfirmOrderActivity.class);
		assertEquals("￥100", text(order, R.id.tv_money));
		// ￥100 is rewarded with 200 points and 200 experience.
		assertEquals("回报积分 200，经验 200", text(order, R.id.tv_reward));

		// The payment task answers "unpaid" by default, so the first payment fails and the order
		// screen stays open.
		tap(order, "确认支付");
		waitFor(() -> "支付失败".equals(toast()));
		assertFalse(order.isFinishing());
		// The paid answer is switched on only inside try/finally, so later tests still get the
		// failing default.
		PayTask.answerPaid(true);
		try {
			tap(order, "确认支付");
			waitFor(order::isFinishing);
		} finally {
			PayTask.answerPaid(false);
		}
		settle(200);
		// The success dialog offers sharing, and its confirm button completes a share.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("支付成功,快去分享吧！", text(dialog, R.id.tv_msg));
		dialog.findViewById(R.id.btn_sure).performClick();
		waitFor(() -> "分享成功".equals(toast()));
	}

	@Test
	public void sharingAProjectGivesPoints() {
		login("13712140003");
		// Points are read from the server before and after. One project share adds 5.
		int before = points();
		ZhongChouDetailsActivity d = detail("5");
		waitFor(() -> "6天".equals(text(d, R.id.due_date)));
		tap(d, "分享");
		waitFor(() -> "分享成功".equals(toast()));
		waitFor(() -> points() == before + 5);

		// The old toast is dropped, so the next assertion can only see the toast from the
		// description page's share.
		ShadowToast.reset();
		tap(d, "项目详情");
		ZhongcouDescActivity desc = follow(ZhongcouDescActivity.class);
		tap(desc, "分享");
		settle(100);
		assertEquals("分享成功", toast());
	}

	@Test
	public void searchResultsModeKeepsOnlyTheResultsWhenItResumes() {
		MainTabActivity.mDataType = 0;
		// search_res "1" with search_str puts the tab in results mode for that keyword.
		ZhongChouActivity res = open(ZhongChouActivity.class,
				new Intent(app(), ZhongChouActivity.class).putExtra("search_res", "1").putExtra("search_str", "测"));
		GridView grid = grid(res);
		waitFor(() -> grid.getAdapter().getCount() >= 11);
		// The count is read again after a pause. It must stay at 11, which proves that later loads
		// add nothing besides the results.
		settle(800);
		assertEquals(11, grid.getAdapter().getCount());
		pull(res, false);
		waitFor(() -> grid.getAdapter().getCount() == 13);
		// The next page brings the same last result the search screen showed at card 11. Here it
		// is card 12 because of the header cell.
		assertEquals("婴儿湿巾成分检测", text(card(grid, 12), R.id.title));
	}

	@Test
	public void aPageLoadThatGetsNoAnswerIsAskedForAgainAndASearchSaysItFailed() {
		ZhongChouActivity zc = open(ZhongChouActivity.class);
		GridView grid = grid(zc);
		waitFor(() -> grid.getAdapter().getCount() == 11);
		ZhongChouSecondActivity pop = open(ZhongChouSecondActivity.class,
				new Intent(app(), ZhongChouSecondActivity.class).putExtra("data_type", 8));
		GridView pg = grid(pop);
		waitFor(() -> pg.getAdapter().getCount() == 6);
		SearchActivity s = open(SearchActivity.class);
		((EditText) s.findViewById(R.id.search_box)).setText("面膜");
		// no server reached: no answer at all
		System.setProperty("http.proxyPort", "1");
		// These pulls fail silently, while the search reports its failure with a toast.
		pull(zc, false);
		pull(pop, false);
		tap(s, "搜索");
		waitFor(() -> "搜索失败，请稍后重试".equals(toast()));
		settle(500);
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// Once requests can reach the server again, the same pulls land the pages that failed: 11
		// to 14 and 6 to 12. The failed pages were asked for again, not skipped.
		pull(zc, false);
		pull(pop, false);
		waitFor(() -> grid.getAdapter().getCount() == 14 && pg.getAdapter().getCount() == 12);
	}

	@Test
	public void aChipTappedWhileTheDropDownHasNoCategoriesLoadsItsCategory() {
		// The category request made when the screen opens fails, so the drop-down has no
		// categories.
		System.setProperty("http.proxyPort", "1");
		ZhongChouActivity zc = open(ZhongChouActivity.class);
		settle(500);
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// The chip list is then loaded through a separate DataModels that reports to zc.
		DataModels chips = new DataModels(zc);
		chips.addResponseListener(zc);
		chips.doLoginAction("http://203.0.113.10:8080/classifys/finc/fixed?appid=YOUR_APP_ID", new HashMap<String, String>());
		GridView grid = grid(zc);
		waitFor(() -> ((GridView) card(grid, 0).findViewById(R.id.grid_class)).getAdapter() != null);
		GridView row = (GridView) card(grid, 0).findViewById(R.id.grid_class);
		// Chip 3 still loads its category, even though the drop-down never got one.
		row.getAdapter().getView(3, null, row).findViewById(R.id.rl_classes).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 3 && "数码".equals(text(card(grid, 1), R.id.tv_type)));
	}

	@Test
	public void detailCarouselStopsWhenThePageCloses() {
		// A controller is used so the test can take the screen through pause, stop and destroy.
		ActivityController<ZhongChouDetailsActivity> c = Robolectric.buildActivity(ZhongChouDetailsActivity.class,
				new Intent(app(), ZhongChouDetailsActivity.class).putExtra("fincId", "1")).setup();
		ViewPager pager = c.get().findViewById(R.id.vp);
		waitFor(() -> pager.getAdapter() != null);
		// Five seconds move the carousel one page, from 0 to 1.
		later(5000);
		assertEquals(1, pager.getCurrentItem());
		c.pause().stop().destroy();
		// After destroy, another five seconds leave the page at 1, so the timer no longer runs.
		later(5000);
		assertEquals(1, pager.getCurrentItem());
	}

	// ---------------------------------------------------------------- helpers

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static ZhongChouDetailsActivity detail(String fincId) {
		return open(ZhongChouDetailsActivity.class, new Intent(app(), ZhongChouDetailsActivity.class).putExtra("fincId", fincId));
	}

	private static boolean isFav(Activity d) {
		// Index 0 of the compound drawables is the left icon. The favourite state is told by the
		// resource id it was created from.
		Drawable icon = ((Button) d.findViewById(R.id.collect)).getCompoundDrawables()[0];
		return shadowOf(icon).getCreatedFromResId() == R.drawable.zhongchou_shoucang_b;
	}

	/** The app started c, once its request was answered. */
	private static <T extends Activity> T followLater(Class<T> c) {
		// Waits for any activity to be started before follow reads it.
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		return follow(c);
	}

	/** The signed-on user's points, as the server keeps them. */
	private static int points() {
		try {
			// The profile is fetched with the current token. The request goes through the same
			// proxy setting as the app's requests.
			HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10:8080/user/profile?token=" + Constants.token)
					.openConnection();
			// A regex pulls the digits after "integral" out of the JSON body, so no JSON parser is
			// needed.
			Matcher m = Pattern.compile("\"integral\":(\\d+)").matcher(new String(c.getInputStream().readAllBytes(), "UTF-8"));
			assertTrue(m.find());
			return Integer.parseInt(m.group(1));
		} catch (Exception e) {
			// Errors are rethrown unchecked so that points() can be called inside waitFor lambdas.
			throw new RuntimeException(e);
		}
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static PullToRefreshGridView pullGrid(Activity a) {
		return (PullToRefreshGridView) a.findViewById(R.id.pull_refresh_grid);
	}

	private static GridView grid(Activity a) {
		return pullGrid(a).getRefreshableView();
	}

	/** Drags the grid down (refresh) or up (next page) past the threshold; laid out tall enough to show all rows. */
	static void pull(Activity a, boolean down) {
		PullToRefreshGridView p = pullGrid(a);
		// The grid is laid out 480 by 4000 pixels. All rows then fit, and a pull up counts as
		// reaching the end.
		p.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		p.layout(0, 0, 480, 4000);
		long t = SystemClock.uptimeMillis();
		// The drag starts at y 400 and moves 380 pixels. Pulling down goes through 495, 590, 685
		// and 780; pulling up goes through 305, 210, 115 and 20.
		float y = 400, to = down ? 780 : 20;
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 4; i++) {
			p.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, y + (to - y) * i / 4, 0));
		}
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 100, to, 0));
		// The main looper is idled so the refresh listener runs before the helper returns.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static View card(GridView grid, int position) {
		// No view is passed for reuse, so each call renders a new cell for that position. Clicks
		// act on that copy, which is bound to the same adapter item.
		return grid.getAdapter().getView(position, null, grid);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Clicks the view showing exactly this text (views bound by android:onClick carry no id). */
	private static void tap(Activity a, String text) {
		tap(a.getWindow().getDecorView(), text);
	}

	private static void tap(View root, String text) {
		View v = find(root, text);
		assertNotNull("no view " + text, v);
		v.performClick();
		// The main looper is idled so any work posted by the click runs before the next check.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static View find(View v, String text) {
		// The text must match exactly. The root is checked before its children, and the first
		// match in depth-first child order wins.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
