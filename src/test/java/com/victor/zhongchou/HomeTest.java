/*
 * Checks the home tab, the company and rule web pages, and the fund with its payment results. The
 * home() helper waits until the company name is filled from the server. find and tap pick the nth
 * view whose text or content description matches, using a counter shared across one depth-first
 * walk. started() waits for the next started intent and checks its class. get() reads server
 * answers directly, and some tests pass these to IndexActivity.OnMessageResponse to check how late
 * or partial answers are handled. Two tests switch the payment answer and reset it in finally.
 */
package com.victor.zhongchou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.misavan.appservice.model.product.ModelFinancingSimple;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.FileCache;
import com.victor.zhongchou.util.SharedPreferencesUtil;

/** The home tab, the company page, the rule pages and the fund. */
public class HomeTest extends AppTestCase {
	/**
	 * This is the prefix of every web page URL the app loads for company, rule and fund pages.
	 */
	static final String PAGE = "http://203.0.113.10:8080/front/page/";

	/** The home tab filled from the server. */
	static IndexActivity home() {
		IndexActivity a = open(IndexActivity.class);
		waitFor(() -> text(a, R.id.company_name).length() > 0);
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The nth view showing this text (the layouts' onClick buttons have no ids). */
	static View find(View v, String text, int[] nth) {
		// The counter is decremented only for matching views. With nth 1, the first match is
		// skipped and the second is returned. The array is shared by every recursive call, so the
		// count carries across branches.
		if ((v instanceof TextView && text.equals(((TextView) v).getText().toString()) || text.equals(v.getContentDescription()))
				&& nth[0]-- == 0) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text, nth);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void tap(Activity a, String text, int nth) {
		View v = find(a.getWindow().getDecorView(), text, new int[] {nth});
		assertNotNull(text, v);
		v.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static Intent started(Class<?> c) {
		// A one-element array lets the lambda keep the intent it found.
		Intent[] it = new Intent[1];
		waitFor(() -> (it[0] = nextStarted()) != null);
		assertEquals(c.getName(), it[0].getComponent().getClassName());
		return it[0];
	}

	static String loaded(Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	/** What the server stand-in serves at this path. */
	static String get(String path) throws Exception {
		// NO_PROXY connects straight to the server's port, avoiding the proxy setting that routes
		// the app's own requests.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection(Proxy.NO_PROXY);
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void homeShowsBannersTickerProjectsNewsAndCompany() {
		FileCache.copyFile(RuntimeEnvironment.getApplication()); // as SplashActivity does at the start
		IndexActivity a = home();
		assertEquals("众测平台", text(a, R.id.company_name));
		assertTrue(text(a, R.id.company_desc).startsWith("让每一件母婴好物"));
		AdapterView<?> news = a.findViewById(R.id.overing_gridview);
		assertEquals(3, news.getAdapter().getCount());
		assertEquals("众测平台上线一周年", ((TextView) news.getAdapter().getView(0, null, news).findViewById(R.id.news_title)).getText());

		// The ticker shows an entry after one second and a different one three seconds later.
		later(1000);
		String first = text(a, R.id.news_zone);
		later(3000);
		assertTrue(first.length() > 0 && !first.equals("暂时没有动态信息..."));
		assertNotEquals(first, text(a, R.id.news_zone));

		AdapterView<?> grid = a.findViewById(R.id.recommend_gridview);
		assertEquals(4, grid.getAdapter().getCount());
		grid.getAdapter().getView(1, null, grid).performClick();
		// The project id comes from adapter item 1 itself and is compared with the extra on the
		// started intent.
		long fincId = ((ModelFinancingSimple) grid.getAdapter().getItem(1)).getFincId();
		assertEquals(fincId + "", started(ZhongChouDetailsActivity.class).getStringExtra("fincId"));

		// the carousel moves on by itself every 5 s; its three banners open what their type names
		ViewGroup dots = a.findViewById(R.id.viewPoint);
		assertEquals(3, dots.getChildCount());
		ViewGroup pager = a.findViewById(R.id.vp);
		// Two five-second steps move the carousel from page 0 to page 2. Dot 2 then shows the
		// selected drawable.
		later(5000);
		later(5000);
		assertEquals(2, ((android.support.v4.view.ViewPager) pager).getCurrentItem());
		assertEquals(R.drawable.dot_selected, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
		Map<String, Intent> opened = new HashMap<>();
		// Each banner is keyed by the short class name of the activity it starts, so the three
		// types can be checked separately.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
			Intent it = nextStarted();
			opened.put(it.getComponent().getShortClassName(), it);
		}
		assertEquals("1", opened.get(".ZhongChouDetailsActivity").getStringExtra("fincId"));
		assertEquals("5", opened.get(".AssessDetailActivity").getStringExtra("reportId"));
		assertEquals("http://203.0.113.10:8080/front/news/detail?id=1", opened.get(".NewsDetailActivity").getStringExtra("url"));

		// the boot page update keeps the version and downloads its images
		File p1 = new File(FileCache.CACHE_DIR, "p1.png"), p4 = new File(FileCache.CACHE_DIR, "p4.png");
		// The wait ends when each cached image has the same length as the file the server serves.
		waitFor(() -> p1.length() == new File("stubs/server/img/p1.png").length() && p4.length() == new File("stubs/server/img/p4.png").length());
		assertEquals("1.0", SharedPreferencesUtil.getData(a, "welVersion", ""));
	}

	@Test
	public void aHomeAnswerWithoutBannersIsAskedAgainAndShownOnceAndTheCarouselStopsWithThePage() throws Exception {
		// A controller is used so the test can pause, resume and destroy the screen.
		ActivityController<IndexActivity> c = Robolectric.buildActivity(IndexActivity.class).setup();
		IndexActivity a = c.get();
		waitFor(() -> text(a, R.id.company_name).length() > 0);
		ObjectNode home = (ObjectNode) new ObjectMapper().readTree(get("/home"));
		((ObjectNode) home.get("result")).remove("customBanners");
		// A home answer without banners is fed in directly.
		a.OnMessageResponse("http://203.0.113.10:8080/home?appid=YOUR_APP_ID", home.toString(), null);
		android.support.v4.view.ViewPager pager = a.findViewById(R.id.vp);
		Object shown = pager.getAdapter();
		// Resuming requests the home page again, and the pager gets a new adapter.
		c.pause().resume();
		waitFor(() -> pager.getAdapter() != shown);
		AdapterView<?> news = a.findViewById(R.id.overing_gridview), grid = a.findViewById(R.id.recommend_gridview);
		// The counts match a single load (3 news, 4 projects, 3 dots), so the second answer did
		// not add to the first.
		assertEquals(3, news.getAdapter().getCount());
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) a.findViewById(R.id.viewPoint)).getChildCount());
		c.pause().stop().destroy();
		// After destroy, five seconds leave the carousel on page 0.
		later(5000);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void homeShortcutsReachTheirScreensAndTabs() throws Exception {
		MainTabActivity tabs = open(MainTabActivity.class);
		IndexActivity a = home();
		// Each class shortcut passes its type id: 奶粉 23, 米粉 24, 面膜 6, 茶叶 22.
		String[] classes = {"奶粉", "米粉", "面膜", "茶叶"}, ids = {"23", "24", "6", "22"};
		for (int i = 0; i < 4; i++) {
			tap(a, classes[i], 0);
			assertEquals(ids[i], started(ProAssessmentActivity.class).getStringExtra("type"));
		}
		// The star rating shortcut opens the same screen with no type.
		tap(a, "星级评定", 0);
		assertNull(started(ProAssessmentActivity.class).getStringExtra("type"));
		// The three "更多" views, counted in layout order, open assessments, news and the
		// recommended listing.
		tap(a, "更多", 0);
		started(ProAssessmentActivity.class);
		tap(a, "更多", 1);
		started(NewsActivity.class);
		((View) find(a.getWindow().getDecorView(), "动态：", new int[1]).getParent()).performClick();
		started(NewsActivity.class);
		tap(a, "更多", 2);
		// data_type 9 selects the recommended listing.
		assertEquals(9, started(ZhongChouSecondActivity.class).getIntExtra("data_type", 0));
		tap(a, "搜索", 0);
		assertEquals(Constants.SEARCH_ASSCESSMENT_REPORT, started(SearchActivity.class).getIntExtra("search_type", 0));
		((View) a.findViewById(R.id.company_name).getParent()).performClick();
		Intent company = started(CompanyInfoActivity.class);
		assertEquals("0", company.getStringExtra("type"));
		assertNull(company.getStringExtra("url"));
		// Sign-in and the fund refuse a guest with the no-login toast and send them to
		// LoginActivity.
		for (String needsLogin : new String[] {"签到", "基金"}) {
			tap(a, needsLogin, 0);
			assertEquals(Constants.TOAST_DESC_NOLOGIN, toast());
			started(LoginActivity.class);
		}
		// A non-zero mDataType is set so the test can show that the all-projects button resets it
		// to 0.
		MainTabActivity.mDataType = 9;
		tap(a, "全部众筹", 0);
		assertEquals(1, tabs.getTabHost().getCurrentTab());
		assertEquals(0, MainTabActivity.mDataType);
		tap(a, "积分商城", 0);
		assertEquals(2, tabs.getTabHost().getCurrentTab());
		View scroll = a.findViewById(R.id.scroll_view);
		// The scroll position is moved first, so going back to the top is a visible change.
		scroll.scrollTo(0, 600);
		assertTrue(scroll.getScrollY() > 0);
		tap(a, "回到顶部", 0);
		assertEquals(0, scroll.getScrollY());

		// a boot page answer coming after the home page's leaves its links alone
		a.OnMessageResponse("http://203.0.113.10:8080/boot/page/update?appid=YOUR_APP_ID", get("/boot/page/update"), null);
		// After login, the page links must still be the home answer's, despite the boot page
		// answer that came later.
		login("13711000002");
		tap(a, "关于我们", 0);
		assertEquals(PAGE + "company", started(CompanyInfoActivity.class).getStringExtra("url"));
		tap(a, "签到", 0);
		assertEquals(PAGE + "grade", started(QianDaoActivity.class).getStringExtra("url"));
		tap(a, "基金", 0);
		started(FoundationIndexActivity.class);
	}

	@Test
	public void companyPageOpensWithAndWithoutItsLink() throws Exception {
		IndexActivity a = home();
		tap(a, "关于我们", 0);
		CompanyInfoActivity web = follow(CompanyInfoActivity.class);
		assertEquals("关于我们", text(web, R.id.tv_activity_title));
		assertEquals(PAGE + "company", loaded(web, R.id.webView1));
		assertTrue(get("/front/page/company").contains("<title>公司介绍</title>"));
		((View) a.findViewById(R.id.company_name).getParent()).performClick();
		CompanyInfoActivity info = follow(CompanyInfoActivity.class);
		waitFor(() -> text(info, R.id.tv_activity_title).equals("众测平台"));
		assertTrue(shadowOf((WebView) info.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data.contains("宝爸宝妈"));
		tap(info, "返回", 0);
		assertTrue(info.isFinishing());
		// 关于我们 from the mine tab
		login("13711000003");
		AdapterView<?> menu = mine().findViewById(R.id.list2);
		assertEquals(PAGE + "about", loaded(open(CompanyInfoActivity.class, menuTap(menu, 1, CompanyInfoActivity.class)), R.id.webView1));
	}

	/** Taps a mine tab menu item; a tap within 2 s of the last one taken is ignored once. */
	private static Intent menuTap(AdapterView<?> menu, int position, Class<?> c) {
		// If the first tap starts nothing, it fell within 2 s of the last one taken, so the tap is
		// repeated once.
		menu.performItemClick(null, position, position);
		Intent it = nextStarted();
		if (it == null) {
			menu.performItemClick(null, position, position);
			it = nextStarted();
		}
		assertEquals(c.getName(), it.getComponent().getClassName());
		return it;
	}

	private static UserActivity mine() {
		UserActivity u = open(UserActivity.class);
		// Waits for the user model, since the menu depends on it.
		waitFor(() -> u.uModel != null);
		return u;
	}

	@Test
	public void rulePagesOpenFromTheMineMenu() throws Exception {
		login("13711000004");
		UserActivity u = mine();
		AdapterView<?> menu = u.findViewById(R.id.list2);
		// Menu positions 2, 3 and 4 open the three rule pages, each with its title and page name.
		String[] titles = {"积分与会员等级说明", "PK规则说明", "众筹规则说明"}, pages = {"grade", "pk", "finc"};
		for (int i = 0; i < 3; i++) {
			ExplainActivity e = open(ExplainActivity.class, menuTap(menu, i + 2, ExplainActivity.class));
			assertEquals(titles[i], text(e, R.id.tv_activity_title));
			assertEquals(PAGE + pages[i], loaded(e, R.id.webView1));
			assertTrue(get("/front/page/" + pages[i]).contains("<title>" + titles[i] + "</title>"));
		}
	}

	@Test
	public void fundHoldsThroughThePaymentStandInUnpaidOrPaid() {
		login("13711000005");
		tap(home(), "基金", 0);
		FoundationIndexActivity f = follow(FoundationIndexActivity.class);
		// A new user's fund starts at 0.00.
		waitFor(() -> text(f, R.id.tv_all_foundation).equals("0.00"));
		assertEquals("0.00", text(f, R.id.tv_outup_money));
		assertEquals(PAGE + "fund", loaded(f, R.id.webView1));
		try {
			// The unpaid run comes first, so only that run checks the empty amount refusal.
			for (boolean paid : new boolean[] {false, true}) {
				PayTask.answerPaid(paid);
				click(f, R.id.tv_hold_btn);
				FoundationPayActivity p = follow(FoundationPayActivity.class);
				assertEquals("兑换比例 1:10", text(p, R.id.tv_rate));
				if (!paid) {
					tap(p, "立即支付", 0);
					assertEquals("请输入持有金额", toast());
					assertNull(nextStarted());
				}
				((EditText) p.findViewById(R.id.et_money)).setText("100");
				tap(p, "立即支付", 0);
				// The result screen is opened from the intent the pay screen started.
				PayResultActivity r = open(PayResultActivity.class, started(PayResultActivity.class));
				assertEquals(r.getString(paid ? R.string.pay_success : R.string.pay_fail), text(r, R.id.tv_activity_title));
				assertEquals(paid ? View.VISIBLE : View.GONE, r.findViewById(R.id.iv_result_success).getVisibility());
				assertEquals(paid ? View.GONE : View.VISIBLE, r.findViewById(R.id.rl_result_fail).getVisibility());
				// The back key and the back icon both finish the result screen and the pay screen
				// under it.
				if (paid) {
					r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				} else {
					click(r, R.id.iv_back);
				}
				assertTrue(r.isFinishing() && p.isFinishing());
			}
		} finally {
			PayTask.answerPaid(false);
		}
		// only the paid order is booked
		FoundationIndexActivity again = open(FoundationIndexActivity.class);
		// 100.00 shows that only the paid order was booked, not the unpaid one.
		waitFor(() -> text(again, R.id.tv_all_foundation).equals("100.00"));
		// an expired session sends the payer to log in again
		click(f, R.id.tv_hold_btn);
		FoundationPayActivity p = follow(FoundationPayActivity.class);
		// The token is expired after the pay screen opens, so the payment request is refused. The
		// user is sent to log in, and the token is emptied.
		Constants.token = "expired";
		((EditText) p.findViewById(R.id.et_money)).setText("10");
		tap(p, "立即支付", 0);
		started(LoginActivity.class);
		assertEquals("", Constants.token);
	}
}
