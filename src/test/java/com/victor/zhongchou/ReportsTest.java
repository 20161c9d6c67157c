/*
 * Exercises the report screens of the app under Robolectric. These are the star-rated report list
 * and its category, brand and letter filters, report search, a single report with its HTML body,
 * the zoomable big image, and the pushed survey. Most tests open an activity, act on views or call
 * response handlers directly, and then wait for the asynchronous answer. The private helpers at
 * the end do the shared work. They count list rows apart from header and footer views, and they
 * find and click views by their text. They also build MotionEvents for letter touches,
 * pull-to-refresh and a two-finger pinch.
 */
package com.victor.zhongchou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.getui.demo.PushReceiver;
import com.victor.zhongchou.entity.CustomDomain;
import com.victor.zhongchou.entity.WebAppInterface;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.ZhongChouUtils;
import com.victor.zhongchou.widget.TouchImageView;

/** Star-rated reports, report search, a report, the big image, the survey. */
public class ReportsTest extends AppTestCase {

	@Test
	public void homeOpensTheReportsWhichPageAndOpenAReport() {
		// The home screen's 星级评定 entry is found by its visible text rather than by id.
		IndexActivity index = open(IndexActivity.class);
		clickText(index.getWindow().getDecorView(), "星级评定");
		ProAssessmentActivity reports = follow(ProAssessmentActivity.class);
		ListView list = reports.findViewById(R.id.asscssment_listview);
		// The first page has 10 reports; clicking the footer's hint text loads 4 more, for 14.
		waitFor(() -> rows(list) == 10);
		assertEquals("全部分类", text(reports, R.id.tv_title_class));
		View first = row(list, 0);
		assertEquals("美赞臣安儿宝测评报告", text(first, R.id.title));
		assertEquals("配方接近母乳，溶解性好，宝宝接受度高", text(first, R.id.content));
		// The first report's fifth star uses the zhuanye_down drawable.
		assertEquals(R.drawable.zhuanye_down, star(first, R.id.star5));
		ImageView image = first.findViewById(R.id.asscess_img);
		// The thumbnail loads asynchronously, so the test waits until a bitmap has been set.
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		list.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		waitFor(() -> rows(list) == 14);
		row(list, 0).performClick();
		// A row click passes the report's id to AssessDetailActivity as the "reportId" string
		// extra.
		assertEquals("1", follow(AssessDetailActivity.class).getIntent().getStringExtra("reportId"));
	}

	@Test
	public void categoryShortcutBrandPopupAndLettersFilterTheReports() throws Exception {
		IndexActivity index = open(IndexActivity.class);
		// The 奶粉 shortcut opens the list already filtered to four reports. With no footer view
		// there is no load-more.
		click(index, R.id.class_naifen);
		ProAssessmentActivity reports = follow(ProAssessmentActivity.class);
		ListView list = reports.findViewById(R.id.asscssment_listview);
		waitFor(() -> rows(list) == 4);
		assertEquals("奶粉", text(reports, R.id.tv_title_class));
		assertEquals(0, list.getFooterViewsCount());

		// a letter keeps the category, and a refresh keeps the letter
		touchLetter(reports, "M");
		waitFor(() -> rows(list) == 1);
		assertEquals("美赞臣安儿宝测评报告", text(row(list, 0), R.id.title));
		// A pull empties the list before reloading it, so zero rows are seen first and then the
		// one M report again.
		pull(list);
		assertEquals(0, rows(list));
		waitFor(() -> rows(list) == 1);

		// the menu's tabs switch between categories and the category's brands, which a keyword narrows;
		// a keyword with no brand keeps the menu open
		PopupWindow menu = (PopupWindow) field(reports, "classMenu");
		click(reports, R.id.rl_title_pinpai);
		waitFor(menu::isShowing);
		View pop = menu.getContentView();
		ListView brands = pop.findViewById(R.id.lv_class_list1);
		// On the brand tab the list shows 4 brands and a search row. The category tab shows 5
		// categories and hides the search row.
		assertEquals(4, brands.getAdapter().getCount());
		assertEquals(View.VISIBLE, pop.findViewById(R.id.rl_search).getVisibility());
		pop.findViewById(R.id.rl_title_class).performClick();
		// Runs the posted work from the tab switch so the category adapter is in place before it
		// is counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, brands.getAdapter().getCount());
		assertEquals(View.GONE, pop.findViewById(R.id.rl_search).getVisibility());
		pop.findViewById(R.id.rl_title_pinpai).performClick();
		waitFor(() -> brands.getAdapter().getCount() == 4);
		((EditText) pop.findViewById(R.id.et_search_word)).setText("无此品牌");
		pop.findViewById(R.id.iv_right).performClick();
		waitFor(() -> "该条件下没有品牌".equals(toast()));
		// A keyword that matches no brand only toasts; the popup stays open for another try.
		assertTrue(menu.isShowing());
		((EditText) pop.findViewById(R.id.et_search_word)).setText("惠");
		pop.findViewById(R.id.iv_right).performClick();
		waitFor(() -> brands.getAdapter().getCount() == 1);
		// Clicking item 0 with a null view picks the only brand left. The list narrows to its one
		// report, the popup closes and the brand title changes.
		brands.performItemClick(null, 0, 0);
		waitFor(() -> rows(list) == 1 && text(row(list, 0), R.id.title).equals("惠氏启赋有机奶粉测评"));
		assertFalse(menu.isShowing());
		assertEquals("惠氏", text(reports, R.id.tv_title_pinpai));
		pull(list);// a brand picked after a letter drops the letter, on refresh too
		waitFor(() -> rows(list) == 1);

		// a letter keeps category and brand: no 惠氏 report under M
		touchLetter(reports, "M");
		// When the filters leave nothing, the no_message view replaces both the list and the
		// letter bar.
		waitFor(() -> reports.findViewById(R.id.no_message).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.GONE, reports.findViewById(R.id.sb_charbar).getVisibility());

		// back to all categories: the brand filter goes
		click(reports, R.id.rl_title_class);
		assertTrue(menu.isShowing());
		assertEquals(View.GONE, pop.findViewById(R.id.rl_search).getVisibility());
		assertEquals(5, brands.getAdapter().getCount());
		// The first category entry means all categories, so both titles reset and the full
		// 10-report page returns.
		brands.performItemClick(null, 0, 0);
		waitFor(() -> rows(list) == 10);
		assertEquals("全部分类", text(reports, R.id.tv_title_class));
		assertEquals("全部品牌", text(reports, R.id.tv_title_pinpai));
		pull(list);// and so does a category
		waitFor(() -> rows(list) == 10);

		// without a category there are no brands to pick
		click(reports, R.id.rl_title_pinpai);
		// The brand tab needs a category, so without one it toasts and never shows the popup.
		waitFor(() -> "请选择分类".equals(toast()));
		assertFalse(menu.isShowing());
	}

	@Test
	public void searchFindsReportsOrSaysThereAreNone() {
		ProAssessmentActivity reports = open(ProAssessmentActivity.class);
		click(reports, R.id.search_img);
		SearchActivity search = follow(SearchActivity.class);
		EditText box = search.findViewById(R.id.search_box);
		assertEquals("搜索星级评定", box.getHint().toString());
		box.setText("无此报告");
		// A keyword with no match shows rl_search_no, hides the history and starts no activity.
		clickText(search.getWindow().getDecorView(), "搜索");
		waitFor(() -> search.findViewById(R.id.rl_search_no).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.findViewById(R.id.history_lay).getVisibility());
		assertNull(nextStarted());
		box.setText("铁观音");
		clickText(search.getWindow().getDecorView(), "搜索");
		// A match starts ProAssesmentSearch asynchronously, so the test waits for the start to be
		// recorded before following it.
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		ProAssesmentSearch found = follow(ProAssesmentSearch.class);
		assertEquals("铁观音", found.getIntent().getStringExtra("search_str"));
		ListView list = found.findViewById(R.id.asscssment_listview);
		waitFor(() -> rows(list) == 2);
		assertEquals("天福茗茶铁观音测评", text(row(list, 0), R.id.title));
		row(list, 1).performClick();
		// The second result carries report id "12" into the detail screen.
		assertEquals("12", follow(AssessDetailActivity.class).getIntent().getStringExtra("reportId"));
	}

	@Test
	public void searchResultsHaveNoLetterBarAndOutliveAnErrorAnswer() throws Exception {
		ProAssessmentActivity reports = open(ProAssessmentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ProAssessmentActivity.class).putExtra("search_res", "1").putExtra("search_str", "铁观音"));
		ListView list = reports.findViewById(R.id.asscssment_listview);
		waitFor(() -> rows(list) == 2);
		assertEquals(View.GONE, reports.findViewById(R.id.sb_charbar).getVisibility());
		String error = "{\"code\":0,\"desc\":\"搜索失败\"}";
		// An answer with code 0 is fed straight into the response handler; the two rows already
		// shown must survive it.
		reports.OnMessageResponse("http://203.0.113.1:8080/report/search?appid=YOUR_APP_ID", error, null);
		assertEquals(2, rows(list));
		ProAssesmentSearch found = open(ProAssesmentSearch.class, new Intent(RuntimeEnvironment.getApplication(),
				ProAssesmentSearch.class).putExtra("search_str", "铁观音"));
		// The same error answer is given to the search screen, which still ends up with its two
		// results.
		found.OnMessageResponse("http://203.0.113.10:8080/report/search?appid=YOUR_APP_ID", error, null);
		ListView results = found.findViewById(R.id.asscssment_listview);
		waitFor(() -> rows(results) == 2);
	}

	@Test
	public void aReportShowsItsGradeBodyAndSameGradeReports() {
		AssessDetailActivity report = report("3");
		assertEquals("飞鹤星飞帆测评报告", text(report, R.id.subject));
		assertTrue(text(report, R.id.time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("国产奶粉代表，新鲜度高，性价比突出", text(report, R.id.desc));
		View page = report.getWindow().getDecorView();
		// Report 3's grade shows with star4 as zhuanye_down and star5 as zhuanye_up.
		assertEquals(R.drawable.zhuanye_down, star(page, R.id.star4));
		assertEquals(R.drawable.zhuanye_up, star(page, R.id.star5));
		String html = body(report);
		// Each image in the body calls window.demo.onclick with its index, which ties it to the
		// JavaScript interface registered as "demo".
		assertTrue(html, html.contains("<img onClick=\"window.demo.onclick(0)\""));
		// Report 3's body leaves out the 检测项目 section that report 1's body contains.
		assertFalse(html.contains("检测项目"));
		ListView same = report.findViewById(R.id.asscssment_listview);
		// The same-grade list under the report holds 5 rows; the first one opens report "2".
		assertEquals(5, rows(same));
		assertEquals("惠氏启赋有机奶粉测评", text(row(same, 0), R.id.title));
		row(same, 0).performClick();
		assertEquals("2", follow(AssessDetailActivity.class).getIntent().getStringExtra("reportId"));
	}

	@Test
	public void freeReportsShowTheWholeBodyAndEmptyOnesSaySo() {
		assertTrue(body(report("1")).contains("检测项目"));
		AssessDetailActivity empty = report("14");
		// An empty report goes through loadData rather than loadDataWithBaseURL, so it is read
		// from getLastLoadData. It also hides the same-grade section.
		assertEquals("数据为空", shadowOf((WebView) empty.findViewById(R.id.content)).getLastLoadData().data);
		assertEquals(View.GONE, empty.findViewById(R.id.equal_level_lay).getVisibility());
		assertEquals(R.drawable.zhuanye_down, star(empty.getWindow().getDecorView(), R.id.star2));
		assertEquals(R.drawable.zhuanye_up, star(empty.getWindow().getDecorView(), R.id.star3));
	}

	@Test
	public void anImageOfAReportOpensBigZoomsAndClosesOnATap() {
		AssessDetailActivity report = report("5");
		// Gets the object registered under "demo" and calls onclick("0") as a tap on the first
		// image would.
		WebAppInterface page = (WebAppInterface) shadowOf((WebView) report.findViewById(R.id.content)).getJavascriptInterface("demo");
		page.onclick("0");
		BigImageActivity big = follow(BigImageActivity.class);
		String url = big.getIntent().getStringExtra("imageUrl");
		// The big-image url must be the src of an image in the report body.
		assertTrue(body(report).contains("src=\"" + url + "\""));
		TouchImageView image = big.findViewById(R.id.big_image);
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		// Index 0 of a 3×3 Matrix's values is the x scale; the pinch must raise it by more than
		// half.
		float[] before = new float[9], after = new float[9];
		image.getImageMatrix().getValues(before);
		pinch(image);
		image.getImageMatrix().getValues(after);
		assertTrue(after[0] > before[0] * 1.5f);
		assertFalse(big.isFinishing());
		// A single tap without movement closes the big-image screen.
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
		assertTrue(big.isFinishing());
	}

	@Test
	public void theSurveyNeedsALoginACategoryAndASuggestion() throws Exception {
		// Seeds the saved surveyId and two pushed categories, then opens the survey through the
		// home screen's dialog and its yes button.
		ZhongChouUtils.pushSharedPreferences(RuntimeEnvironment.getApplication(), "surveyId", "77");
		PushReceiver.list = new ArrayList<CustomDomain>();
		PushReceiver.list.add(domain("3", "奶粉"));
		PushReceiver.list.add(domain("5", "包装"));
		IndexActivity index = open(IndexActivity.class);
		IndexActivity.showCustomDialog(index);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
		ResearchReportActivity survey = follow(ResearchReportActivity.class);
		View page = survey.getWindow().getDecorView();
		// Submit checks in order: login, then category, then text. Each step below meets one more
		// condition.
		clickText(page, "提交");
		assertEquals(Constants.TOAST_DESC_NOLOGIN, toast());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		login("13721300001");
		clickText(page, "提交");
		assertEquals("请选择分类信息", toast());
		GridView grid = survey.findViewById(R.id.cla_gridview);
		// Idling lets the grid lay out its children before getChildAt reads them.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("包装", text(grid.getChildAt(1), R.id.tv_classify));
		grid.getChildAt(1).performClick();
		// Clicking the second cell stores that category's domain id, "5", in the private chooseCla
		// field.
		assertEquals("5", field(survey, "chooseCla"));
		clickText(page, "提交");
		assertEquals("请输入内容", toast());
		((EditText) survey.findViewById(R.id.advise)).setText("包装袋容易漏粉");
		clickText(page, "提交");
		// A complete submission closes the survey and toasts a 20-point reward.
		waitFor(survey::isFinishing);
		assertEquals("提交成功，感谢参与，积分+20", toast());

		// leaving asks first
		ResearchReportActivity again = open(ResearchReportActivity.class);
		again.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确认要放弃此次调查吗？", shadowOf(ask).getMessage().toString());
		// The negative button only dismisses the dialog; the positive one, reached through the 返回
		// text, finishes the activity.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle(50);
		assertFalse(ask.isShowing());
		assertFalse(again.isFinishing());
		clickText(again.getWindow().getDecorView(), "返回");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(50);
		assertTrue(again.isFinishing());
	}

	/**
	 * Builds a pushed category with just an id and a name, which is all the survey grid reads in
	 * this test.
	 */
	private static CustomDomain domain(String id, String name) {
		CustomDomain d = new CustomDomain();
		d.setDomainId(id);
		d.setName(name);
		return d;
	}

	/** Opens a report as its list row does and waits for it. */
	private static AssessDetailActivity report(String id) {
		AssessDetailActivity a = open(AssessDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AssessDetailActivity.class).putExtra("reportId", id));
		waitFor(() -> text(a, R.id.subject).length() > 0);
		return a;
	}

	/**
	 * Returns the HTML last given to loadDataWithBaseURL; an empty report uses loadData and is
	 * read separately.
	 */
	private static String body(AssessDetailActivity a) {
		return shadowOf((WebView) a.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * A ListView with header or footer views wraps its adapter, so those views are subtracted. A
	 * null adapter, before the first load, counts as 0.
	 */
	private static int rows(ListView l) {
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/**
	 * Shifts past the header views so i = 0 is the first report. It builds a fresh row view with
	 * no view to recycle.
	 */
	private static View row(ListView l, int i) {
		return l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
	}

	/**
	 * Resource id the star ImageView's drawable was created from, compared with zhuanye_down or
	 * zhuanye_up.
	 */
	private static int star(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first search in child order that clicks the first TextView whose whole text equals the
	 * given one. Buttons extend TextView, so they match too. It returns true to stop the search,
	 * or false if nothing matches.
	 */
	private static boolean clickText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			v.performClick();
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (clickText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * getDeclaredField looks only at the object's own runtime class; a field declared in a
	 * superclass throws NoSuchFieldException.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Down time and event time are the same moment, with meta state 0.
	 */
	private static MotionEvent touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		return MotionEvent.obtain(t, t, action, x, y, 0);
	}

	/**
	 * Assumes the bar splits its height into 26 equal bands, A to Z, and touches the middle of the
	 * letter's band. For "M" the band index is 12, so y = 12.5 × height / 26. With a zero height
	 * every letter lands at y = 0.
	 */
	private static void touchLetter(Activity a, String letter) {
		View bar = a.findViewById(R.id.sb_charbar);
		float y = (letter.charAt(0) - 'A' + 0.5f) * bar.getHeight() / 26;
		bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, y));
		bar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, y));
	}

	/** Pulls the list down past its header and lets go. */
	private static void pull(ListView l) {
		// The finger goes down at y = 10 and moves in ten 60-pixel steps to 600 before release, a
		// drag of 590 pixels.
		l.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 10));
		for (int y = 60; y <= 600; y += 60) {
			l.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, y));
		}
		l.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 600));
	}
	/** Two fingers spread apart on the view. */
	private static void pinch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
		// The second pointer enters at index 1. Both pointers come from two(), so the gap between
		// them is 2d: 200 pixels at the start and 600 at the end, three times wider.
		v.dispatchTouchEvent(two(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
		for (int d = 120; d <= 300; d += 30) {
			v.dispatchTouchEvent(two(t, MotionEvent.ACTION_MOVE, d));
		}
		v.dispatchTouchEvent(two(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300));
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 200));
	}

	/**
	 * Every event of one gesture shares the down time t. The rest of the arguments are two
	 * pointers, with zero meta and button state, precision 1, and zero device, edge flags, source
	 * and flags.
	 */
	private static MotionEvent two(long t, int action, float d) {
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = 160;
			// The pointers sit on one vertical line, d above and d below y = 200.
			pc[i].y = 200 + (i == 0 ? -d : d);
		}
		return MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
