/*
 * Exercises the points mall end to end: the goods grid with its paging and pull refresh, and the
 * login and points checks on goods rows and on the detail page. It also covers the exchange page
 * with its address choice, and the address form with its validation, region wheels, editing,
 * five-address limit and deletion. The records of exchanges and points are checked too. Points are
 * earned through earn, which creates and pays a fund order on the local server and mirrors the
 * gain in Constants.point. Most checks wait with waitFor for the asynchronous answers before
 * reading adapters and views.
 */
package com.victor.zhongchou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.SharedPreferencesUtil;
import com.victor.zhongchou.util.ZhongChouUtils;
import com.alipay.sdk.app.PayTask;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.victor.zhongchou.widget.CityPicker;
import com.victor.zhongchou.widget.ScrollerNumberPicker;

/** Points mall, goods detail, exchange, addresses, my exchanges. */
public class MallTest extends AppTestCase {

	/** Earns points as a paid fund order does, and the app learns its balance. */
	static void earn(int yuan) throws Exception {
		// Posts an order for the given yuan with the current token and reads the order string from
		// the JSON result field.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/order/create.do").openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(("token=" + Constants.token + "&money=" + yuan).getBytes());
		}
		String order = new ObjectMapper().readTree(c.getInputStream()).get("result").asText();
		// answerPaid(true) makes pay return "9000". The finally block turns it back off, so a
		// failed assertion cannot leave later payments answering as paid.
		PayTask.answerPaid(true);
		try {
			assertEquals("9000", new PayTask(null).pay(order));
		} finally {
			PayTask.answerPaid(false);
		}
		// The local balance rises by ten points per yuan, so earn(10) adds 100. A new user's 100
		// points then reach 200, enough for the 200-point wipes.
		Constants.point += yuan * 10;
	}

	/**
	 * Reads a private field declared on class c, which may be a superclass of o's class, such as
	 * mListener on PullToRefreshBase. The cast to T is unchecked, so a wrong type only fails where
	 * the caller uses the value.
	 */
	@SuppressWarnings("unchecked")
	static <T> T field(Object o, Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/**
	 * Returns the text of the TextView with the given id inside v; a view of another type fails
	 * the cast.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Logged out, the first page holds 10 goods and the points bar stays hidden. A pull up adds
	 * the last 2, a second one toasts that there is no more data, and a pull down resets the grid
	 * to 10.
	 */
	@Test
	public void mallPagesTheGoodsAndOpensDetailOrExchange() throws Exception {
		JiFenActivity mall = open(JiFenActivity.class);
		PullToRefreshGridView pull = mall.findViewById(R.id.pull_refresh_grid);
		GridView grid = pull.getRefreshableView();
		waitFor(() -> grid.getAdapter().getCount() == 10);
		assertEquals(View.GONE, mall.findViewById(R.id.jifen_view).getVisibility());
		// The refresh listener is read from the private field, so both refresh callbacks can be
		// invoked without touch gestures.
		PullToRefreshBase.OnRefreshListener2<GridView> l = field(pull, PullToRefreshBase.class, "mListener");
		l.onPullUpToRefresh(pull);
		waitFor(() -> grid.getAdapter().getCount() == 12);
		l.onPullUpToRefresh(pull);
		assertEquals("没有更多数据了", toast());
		l.onPullDownToRefresh(pull);
		waitFor(() -> grid.getAdapter().getCount() == 10);
		View row = grid.getAdapter().getView(0, null, grid);
		assertEquals("婴儿湿巾80抽", text(row, R.id.name));
		assertEquals("200", text(row, R.id.jifen_val));
		assertEquals("￥19.9", text(row, R.id.value));
		// Exchanging while logged out shows the no-login toast and starts the login screen.
		row.findViewById(R.id.exchange_now).performClick();
		assertEquals(Constants.TOAST_DESC_NOLOGIN, toast());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		// After login the bar shows 100 points, below the first goods' 200, so exchange is refused
		// until earn(10) brings the balance to 200.
		login("13714000001");
		mall = open(JiFenActivity.class);
		assertEquals(View.VISIBLE, mall.findViewById(R.id.jifen_view).getVisibility());
		assertEquals("100", text(mall.getWindow().getDecorView(), R.id.jifen_t));
		GridView grid2 = ((PullToRefreshGridView) mall.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		waitFor(() -> grid2.getAdapter().getCount() == 10);
		row = grid2.getAdapter().getView(0, null, grid2);
		row.findViewById(R.id.exchange_now).performClick();
		assertEquals("您的积分不足！", toast());
		// Tapping the row's top part opens the detail with the goods id passed as g_id.
		row.findViewById(R.id.top_part).performClick();
		assertEquals("1", nextStarted().getStringExtra("g_id"));
		earn(10);
		row.findViewById(R.id.exchange_now).performClick();
		Intent i = nextStarted();
		assertEquals(JiFenExchangeActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("jid"));
	}

	/**
	 * Goods 2 costs 600. A new user's 100 plus earn(50) is exactly 600, and the exchange is then
	 * allowed, so a balance equal to the cost passes the check. An unknown id such as 99 ends in
	 * the not-found toast.
	 */
	@Test
	public void goodsDetailShowsTheGoodsAndChecksLoginAndPoints() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), PointDeatilActivity.class).putExtra("g_id", "2");
		PointDeatilActivity d = open(PointDeatilActivity.class, in);
		View v = d.getWindow().getDecorView();
		waitFor(() -> text(v, R.id.jifen_val).equals("600"));
		assertEquals("儿童保温杯", text(v, R.id.name));
		assertEquals("儿童保温杯", text(v, R.id.title));
		assertEquals("￥59", text(v, R.id.value));
		// The description goes into the WebView through loadDataWithBaseURL, and the HTML text
		// includes the required points.
		ShadowWebView web = shadowOf((android.webkit.WebView) d.findViewById(R.id.webView1));
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("兑换所需积分：600"));
		click(d, R.id.exchange_now);
		assertEquals(Constants.TOAST_DESC_NOLOGIN, toast());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		login("13714000002");
		click(d, R.id.exchange_now);
		assertEquals("您的积分不足！", toast());
		// A refused exchange starts no screen.
		assertEquals(null, nextStarted());
		earn(50);
		click(d, R.id.exchange_now);
		assertEquals("2", follow(JiFenExchangeActivity.class).getIntent().getStringExtra("jid"));

		open(PointDeatilActivity.class, in.putExtra("g_id", "99"));
		waitFor(() -> "商品不存在".equals(toast()));
	}

	/** Fills the address form; region: opens the wheels, waits for their cascade, optionally turns the province wheel one step. */
	static void fill(AddAddrActivity a, String name, String phone, boolean region, boolean nextProvince, String detail) {
		((EditText) a.findViewById(R.id.name_input)).setText(name);
		((EditText) a.findViewById(R.id.phone_input)).setText(phone);
		((EditText) a.findViewById(R.id.addr_input)).setText(detail);
		// Without region the wheels are left alone, so the checks on the other fields can run with
		// no region chosen.
		if (!region) return;
		a.showCities(null);
		Dialog d = ShadowDialog.getLatestDialog();
		CityPicker p = d.findViewById(R.id.citypicker);
		// Waits until the picker reports 10101, the id it gives before any wheel is turned.
		waitFor(() -> "10101".equals(p.getTid()));
		if (nextProvince) {
			ScrollerNumberPicker w = d.findViewById(R.id.province);
			// One fifth of the wheel's height is dragged as one step upward from its middle; for a
			// 250 px wheel, the drag goes from y 125 to 75.
			float h = w.getHeight() / 5f, y = w.getHeight() / 2f;
			long t = SystemClock.uptimeMillis();
			w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
			w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y - h, 0));
			w.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, y - h, 0));
			// The picker must report 20101 after the turn before confirming, so the cascade for
			// the next province is finished.
			waitFor(() -> "20101".equals(p.getTid()));
		}
		// Confirming must close the dialog; the caller then reads the chosen region from the form.
		d.findViewById(R.id.conf).performClick();
		assertFalse(d.isShowing());
	}

	/**
	 * Follows one exchange from an empty list to a shipped-order row. The user earns 1000 on top
	 * of 100 and exchanges the 600-point cup, leaving 500 in both Constants and preferences. A
	 * second try is then refused for the 100 points it lacks.
	 */
	@Test
	public void exchangeTakesThePointsAndShowsInMyExchanges() throws Exception {
		login("13714000003");
		MyExchangeActivity mine = open(MyExchangeActivity.class);
		waitFor(() -> mine.findViewById(R.id.no_message).getVisibility() == View.VISIBLE);
		earn(100);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), JiFenExchangeActivity.class).putExtra("jid", "2");
		JiFenExchangeActivity ex = open(JiFenExchangeActivity.class, in);
		View v = ex.getWindow().getDecorView();
		waitFor(() -> text(v, R.id.title).equals("儿童保温杯"));
		assertEquals("所耗积分：600", text(v, R.id.consume));
		assertEquals("价值：￥59", text(v, R.id.val));
		assertEquals(View.VISIBLE, v.findViewById(R.id.noAddr).getVisibility());
		ex.OnMessageResponse("http://203.0.113.10:8080/mall/customer/exchange/detail?appid=YOUR_APP_ID", "{\"code\":1,\"desc\":\"\",\"result\":{}}", null);
		assertEquals("儿童保温杯", text(v, R.id.title));// an answer without its goods leaves the page as it is
		// With no address chosen yet, confirming only shows the empty-address toast.
		ex.confirmExchange(null);
		assertEquals("收货地址不能为空", toast());

		// An address added from the exchange page brings it back filled in; the shown text joins
		// the region from the first wheel positions with the detail line.
		ex.toAddrPage(null);
		AddAddrActivity add = follow(AddAddrActivity.class);
		fill(add, "张三", "13800000003", true, false, "天河路1号");
		add.save(null);
		waitFor(() -> add.isFinishing());
		assertEquals(View.VISIBLE, v.findViewById(R.id.hasAddr).getVisibility());
		assertEquals("张三", text(v, R.id.addr_name));
		assertEquals("广东省广州市天河区天河路1号", text(v, R.id.addr_desc));
		((EditText) ex.findViewById(R.id.tip_msg)).setText("请周末送");
		ex.confirmExchange(null);
		waitFor(() -> ex.isFinishing());
		// A success finishes the page and leaves two toasts: the short one is found in the toast
		// history and the longer one is the latest.
		assertTrue(ShadowToast.showedToast("兑换成功"));
		assertEquals("兑换成功，我们会尽快为您发货", toast());
		assertEquals(500, Constants.point);
		assertEquals(500, SharedPreferencesUtil.getData(ex, "point", 0));

		// Reopening the page fills in the saved address; choosing it again from the address list
		// finishes that list once the main looper runs.
		JiFenExchangeActivity again = open(JiFenExchangeActivity.class, in);
		View v2 = again.getWindow().getDecorView();
		waitFor(() -> text(v2, R.id.addr_name).equals("张三"));
		again.toAddrPage(null);
		MyAddrActivity choose = follow(MyAddrActivity.class);
		ListView list = choose.findViewById(R.id.addr_listview);
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, list).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(choose.isFinishing());
		again.confirmExchange(null);
		// 500 points against 600 leaves a gap of 100, which the refusal toast names, and the page
		// stays open.
		waitFor(() -> "积分不足，还差100积分".equals(toast()));
		assertTrue(ShadowToast.showedToast("兑换失败"));
		assertFalse(again.isFinishing());

		JiFenRecordActivity rec = open(JiFenRecordActivity.class);
		ListView recs = rec.findViewById(R.id.goods_listview);
		// The points record holds 5 rows. Row 1 is this exchange, shown as -600 in the
		// text_fail_gren colour with the user_jfjl_sh icon.
		waitFor(() -> recs.getAdapter().getCount() == 5);
		View r1 = recs.getAdapter().getView(1, null, recs);
		assertEquals("兑换儿童保温杯", text(r1, R.id.title));
		assertEquals("-600", text(r1, R.id.balance));
		assertEquals(rec.getResources().getColor(R.color.text_fail_gren), ((TextView) r1.findViewById(R.id.balance)).getCurrentTextColor());
		assertEquals(R.drawable.user_jfjl_sh, shadowOf(r1.findViewById(R.id.icon).getBackground()).getCreatedFromResId());

		UserActivity user = open(UserActivity.class);
		ListView menu = user.findViewById(R.id.list1);
		// Item 1 of the mine menu opens my exchanges, which lists 3 rows. The new order is at
		// index 1, with its points, its status text and today's date formatted by ZhongChouUtils.
		menu.performItemClick(null, 1, 1);
		MyExchangeActivity mine2 = follow(MyExchangeActivity.class);
		ListView rows = mine2.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter().getCount() == 3);
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("儿童保温杯", text(row, R.id.tv_name));
		assertEquals("600", text(row, R.id.tv_point));
		assertEquals("待发货", text(row, R.id.tv_status));
		assertEquals(ZhongChouUtils.formatDate(new java.util.Date()), text(row, R.id.tv_date));
	}

	/**
	 * Item 5 of the mine menu leads to the address list and then to the empty add form, titled for
	 * adding.
	 */
	@Test
	public void addressesAreCheckedAddedEditedDeletedAndAtMostFive() throws Exception {
		login("13714000004");
		UserActivity user = open(UserActivity.class);
		((ListView) user.findViewById(R.id.list1)).performItemClick(null, 5, 5);
		MyAddrActivity my = follow(MyAddrActivity.class);
		my.toAddAddrPage(null);
		AddAddrActivity add = follow(AddAddrActivity.class);
		assertEquals("添加地址", text(add.getWindow().getDecorView(), R.id.nav_title));
		String[][] bad = {{"", "", "请输入姓名"}, {"李四", "", "请输入手机号"}, {"李四", "2380000000", "请输入合格手机号"},
				{"李四", "138000000041", "请输入合格手机号"}, {"李四", "13800000004", "请选择省市区"}};
		// Each bad entry is saved in turn and must give its own toast. The order is name, phone
		// present, phone format (a 10-digit number starting with 2, then a 12-digit one), and
		// region.
		for (String[] b : bad) {
			fill(add, b[0], b[1], false, false, "");
			add.save(null);
			assertEquals(b[2], toast());
		}
		add.showCities(null);// a city dialog closed with the back key opens afresh
		Dialog first = ShadowDialog.getLatestDialog();
		waitFor(() -> "10101".equals(((CityPicker) first.findViewById(R.id.citypicker)).getTid()));
		// Backing out leaves no dialog in the way, so fill can open a fresh one and turn the
		// province wheel once; the shown region keeps its leading space.
		first.onBackPressed();
		fill(add, "李四", "13800000004", true, true, "");
		assertEquals(" 北京市北京市朝阳区", text(add.getWindow().getDecorView(), R.id.city_input));
		// With a region but no detail line, saving asks for the address; adding the detail then
		// saves and finishes the form.
		add.save(null);
		assertEquals("请输入地址", toast());
		fill(add, "李四", "13800000004", false, false, "建国路2号");
		add.save(null);
		waitFor(() -> add.isFinishing());
		assertEquals("添加成功", toast());

		// The single address is listed with region and detail joined. Editing it opens the form
		// titled for editing, with the default box already checked.
		my = open(MyAddrActivity.class);
		ListView l2 = my.findViewById(R.id.addr_listview);
		waitFor(() -> l2.getAdapter().getCount() == 1);
		View row = l2.getAdapter().getView(0, null, l2);
		assertEquals("北京市北京市朝阳区建国路2号", text(row, R.id.addr));
		row.findViewById(R.id.edit).performClick();
		AddAddrActivity edit = follow(AddAddrActivity.class);
		View ev = edit.getWindow().getDecorView();
		assertEquals("修改地址", text(ev, R.id.nav_title));
		assertTrue(((CheckBox) ev.findViewById(R.id.set_default)).isChecked());
		((EditText) ev.findViewById(R.id.name_input)).setText("李四四");
		edit.save(null);
		waitFor(() -> edit.isFinishing());
		assertEquals("修改成功", toast());
		my = open(MyAddrActivity.class);
		ListView l3 = my.findViewById(R.id.addr_listview);
		waitFor(() -> l3.getAdapter().getCount() == 1);
		row = l3.getAdapter().getView(0, null, l3);
		assertEquals("李四四", text(row, R.id.name));
		assertEquals("北京市北京市朝阳区建国路2号", text(row, R.id.addr));

		// Four more addresses make five in all, and only the one with i == 3 is marked default.
		for (int i = 2; i <= 5; i++) {
			my.toAddAddrPage(null);
			AddAddrActivity a = follow(AddAddrActivity.class);
			fill(a, "王" + i, "1380000000" + i, true, false, "路" + i + "号");
			((CheckBox) a.findViewById(R.id.set_default)).setChecked(i == 3);
			a.save(null);
			waitFor(() -> a.isFinishing());
		}
		MyAddrActivity full = open(MyAddrActivity.class);
		ListView l4 = full.findViewById(R.id.addr_listview);
		waitFor(() -> l4.getAdapter().getCount() == 5);
		// The backgrounds of the first three rows are checked against the expected ids: rows 0 and
		// 1 share jifenshangcheng_dzh and row 2 has jifenshangcheng_dz.
		int[] bgs = {R.drawable.jifenshangcheng_dzh, R.drawable.jifenshangcheng_dzh, R.drawable.jifenshangcheng_dz};
		for (int i = 0; i < 3; i++) {
			View b = l4.getAdapter().getView(i, null, l4).findViewById(R.id.addr_bg);
			assertEquals(bgs[i], shadowOf(b.getBackground()).getCreatedFromResId());
		}
		// With five addresses, the add button shows the limit toast and starts nothing.
		full.toAddAddrPage(null);
		assertEquals("最多5条收货地址，无法创建新的地址", toast());
		assertEquals(null, nextStarted());

		l4.getAdapter().getView(0, null, l4).findViewById(R.id.del).performClick();
		ShadowAlertDialog dlg = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("您确认要删除吗？", dlg.getMessage());
		// button1 is the dialog's positive button, so the delete goes ahead; the wait needs both
		// the toast and the list dropping to 4.
		dlg.clickOn(android.R.id.button1);
		waitFor(() -> "删除成功".equals(toast()) && l4.getAdapter().getCount() == 4);
	}
}
