/*
 * Robolectric tests for the PK screens: the leaderboards, sending a fight, grabbing one, fighting
 * it and the user's own PK lists. Most tests first call own(), which starts a private StubServer
 * from stubs/server/data.json, with the seeded fights or with the fights list emptied. own()
 * points http.proxyPort at that server, and the @After method stops it and restores the shared
 * one. Static Constants.point holds the logged-in user's points. The tests read it after sends and
 * fights to check how points move.
 */
package com.victor.zhongchou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.ZhongChouUtils;

import server.StubServer;

/** PK: leaderboards, sending a fight, grabbing one, fighting it, my PK history. */
public class PkTest extends AppTestCase {
	/**
	 * The order is what fight relies on: index (k + 2) % 3 beats index k. Stone beats scissor,
	 * scissor beats cloth, and cloth beats stone.
	 */
	private static final List<String> GESTURES = List.of("stone", "scissor", "cloth");// each beats the next
	/**
	 * Keyed by stake, because the pk1 dialog shows only the stake. Each seeded fight has a
	 * different stake, so the stake alone finds the sender's gesture.
	 */
	private static final Map<Integer, String> SEEDED = Map.of(50, "stone", 20, "cloth", 100, "scissor");// 牛魔王's open fights
	private StubServer shared;

	/** This test plays on a server stand-in of its own: the seeded users with their fights, or with none. */
	private void own(boolean fights) throws IOException {
		Path data = Path.of("stubs/server/data.json");
		if (!fights) {
			Path copy = Files.createTempDirectory("pk").resolve("data.json");
			// The data file is read as text. Since . does not match line breaks, the pattern only
			// matches if the fights array and the closing brace that follows it sit on one line.
			Files.writeString(copy, Files.readString(data).replaceAll("\"fights\": \\[.*\\]\\}", "\"fights\": []}"));
			// Puts an img directory beside the copy, as there is beside the original data file.
			Files.createSymbolicLink(copy.resolveSibling("img"), data.resolveSibling("img").toAbsolutePath());
			data = copy;
		}
		// stub.data is set only around StubServer.start(0) and put back right after, so later code
		// sees the earlier value or none.
		String before = System.getProperty("stub.data");
		System.setProperty("stub.data", data.toString());
		shared = server;
		server = StubServer.start(0);
		if (before == null) System.clearProperty("stub.data"); else System.setProperty("stub.data", before);
		// http.proxyPort is the JVM's standard proxy-port property. It now carries the port the
		// new server reports through getPort.
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void backToShared() {
		if (shared != null) {
			server.stop();
			server = shared;
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static Adapter rows(Activity a, int id) {
		Adapter ad = ((ListView) a.findViewById(id)).getAdapter();
		// Some lists have no header or footer, so only a HeaderViewListAdapter is unwrapped.
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	private static View row(Activity a, int id, int i) {
		return rows(a, id).getView(i, null, (ListView) a.findViewById(id));
	}

	private static int color(Activity a, int res) {
		return a.getResources().getColor(res);
	}

	private static int image(Activity a, int id) {
		// The shadow records which drawable resource the image was built from, so it can be
		// compared with R.drawable ids.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static String dialogText(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	private static void dialogClick(int id) {
		dialog().findViewById(id).performClick();
		settle(300);
	}

	/** 抓牛 on the PK tab until the pk1 or pkfail dialog shows. */
	private static void grab() {
		PkNewActivity pk = open(PkNewActivity.class);
		// Remembers the current dialog so awaitDialog waits for a new one and not the one left
		// from an earlier step.
		Dialog before = dialog();
		click(pk, R.id.btn_grab_cow);
		awaitDialog(before);
	}

	/** Waits for a pk1 or pkfail dialog other than before. */
	private static void awaitDialog(Dialog before) {
		// The pk1 dialog is told apart by pk_val and the pkfail dialog by tip_t.
		waitFor(() -> dialog() != before && dialog().isShowing()
				&& (dialog().findViewById(R.id.pk_val) != null || dialog().findViewById(R.id.tip_t) != null));
	}

	/** 放牛: picks the n-th stake, a gesture and a declaration, and confirms. */
	private static PKNewPushStarActivity send(PKNewPushStarActivity p, int n, String gesture, String words) {
		// An empty first stake label means the stakes have not loaded. n runs from 0 to 5 over the
		// six stake boxes, and any other value throws ArrayIndexOutOfBoundsException.
		waitFor(() -> text(p, R.id.tv_point1).length() > 0);
		click(p, new int[] {R.id.ll_bg1, R.id.ll_bg2, R.id.ll_bg3, R.id.ll_bg4, R.id.ll_bg5, R.id.ll_bg6}[n]);
		// A gesture name other than these three selects nothing, so the confirm then hits the
		// missing-gesture toast.
		if (gesture.equals("stone")) p.clickShiTou(null);
		if (gesture.equals("scissor")) p.clickJianDao(null);
		if (gesture.equals("cloth")) p.clickBu(null);
		((EditText) p.findViewById(R.id.pk_xuanyan)).setText(words);
		p.clickConfirm(null);
		return p;
	}

	private static void sendAndWait(int n, String gesture, String words) {
		PKNewPushStarActivity p = send(open(PKNewPushStarActivity.class), n, gesture, words);
		waitFor(p::isFinishing);
	}

	/** Accepts the seeded fight in the pk1 dialog and plays: +1 beats the sender's gesture, -1 loses, 0 ties. */
	private static PKNewResultActivity fight(int outcome) {
		// Works only on a seeded fight. For any other stake, theirs is null, indexOf gives -1, and
		// the gesture index is off.
		String theirs = SEEDED.get(Integer.parseInt(dialogText(R.id.pk_val)));
		dialogClick(R.id.accept_pk);
		PushCowPKingActivity f = follow(PushCowPKingActivity.class);
		// The + 3 keeps the sum non-negative before %. For example, with theirs = cloth (2):
		// outcome 1 gives (2 + 3 - 1) % 3 = 1, scissor, which beats cloth. Outcome -1 gives 4 % 3
		// = 1... no: (2 + 3 + 1) % 3 = 0, stone, which loses. Outcome 0 gives cloth, a tie.
		String mine = GESTURES.get((GESTURES.indexOf(theirs) + 3 - outcome) % 3);
		if (mine.equals("stone")) f.clickST(null);
		if (mine.equals("scissor")) f.clickJD(null);
		if (mine.equals("cloth")) f.clickBU(null);
		f.clickConfirm(null);
		waitFor(f::isFinishing);
		return follow(PKNewResultActivity.class);
	}

	@Test
	public void theBoardsOnThePkTabAndInFull() throws IOException {
		own(true);
		login("13900000001");
		PkNewActivity pk = open(PkNewActivity.class);
		// This user starts with 1500 points and heads the win board; row 1 of the points board is
		// another user.
		waitFor(() -> rows(pk, R.id.list_win).getCount() > 0 && rows(pk, R.id.list_point).getCount() > 0);
		assertTrue(pk.findViewById(R.id.gv_bg) instanceof GifView);
		assertEquals("1500", text(pk, R.id.jifen_t));
		assertEquals(ZhongChouUtils.formatDateShort(new Date()), text(pk, R.id.tv_win_date));
		assertEquals(View.VISIBLE, pk.findViewById(R.id.date_logo2).getVisibility());
		assertEquals("第1名 牛魔王", text(row(pk, R.id.list_win, 0), R.id.tv_ranking) + " " + text(row(pk, R.id.list_win, 0), R.id.tv_name));
		assertEquals("小白兔", text(row(pk, R.id.list_point, 1), R.id.tv_name));
		click(pk, R.id.ll_refrsh_rate);
		waitFor(() -> rows(pk, R.id.list_point).getCount() > 0);
		assertEquals(2, rows(pk, R.id.list_point).getCount());

		click(pk, R.id.ll_rate);
		RateDeatilActivity full = follow(RateDeatilActivity.class);
		waitFor(() -> rows(full, R.id.list_top_user).getCount() > 0);
		assertEquals("您的排名第1名", text(full, R.id.tv_my_top_date));
		assertEquals("您的排名第1名", text(full, R.id.tv_my_win_date));
		assertEquals("每周积分榜第1名奖励500积分", text(full, R.id.tv_rank_no1));
		assertEquals("第2至10名奖励100积分", text(full, R.id.tv_rank_no4));
		// Across these checks, the logged-in user's row is red and the other rows use
		// index_bar_color.
		assertEquals(color(full, R.color.red), ((TextView) row(full, R.id.list_win, 0).findViewById(R.id.tv_name)).getCurrentTextColor());
		assertEquals(color(full, R.color.red), ((TextView) row(full, R.id.list_top_user, 0).findViewById(R.id.tv_name)).getCurrentTextColor());
		assertEquals(color(full, R.color.index_bar_color), ((TextView) row(full, R.id.list_top_user, 1).findViewById(R.id.tv_name)).getCurrentTextColor());
		full.refreshRanking(null);
		waitFor(() -> rows(full, R.id.list_top_user).getCount() > 0);
		assertEquals(2, rows(full, R.id.list_top_user).getCount());
	}

	@Test
	public void fullBoardsForAGuestAndForAUserWithoutWins() throws IOException {
		own(true);
		RateDeatilActivity guest = open(RateDeatilActivity.class);
		waitFor(() -> rows(guest, R.id.list_top_user).getCount() > 0);
		assertEquals(View.GONE, guest.findViewById(R.id.ll_my_rate).getVisibility());
		// A guest sees no rank section, and no row is red.
		assertEquals(color(guest, R.color.index_bar_color), ((TextView) row(guest, R.id.list_top_user, 0).findViewById(R.id.tv_name)).getCurrentTextColor());
		login("13715350001");
		RateDeatilActivity mine = open(RateDeatilActivity.class);
		waitFor(() -> rows(mine, R.id.list_top_user).getCount() > 0);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_my_rate).getVisibility());
		// This user has no points-board rank but is third on the win board, so row 2 of that board
		// is red.
		assertEquals("暂无排名", text(mine, R.id.tv_my_top_date));
		assertEquals("您的排名第3名", text(mine, R.id.tv_my_win_date));
		assertEquals(color(mine, R.color.red), ((TextView) row(mine, R.id.list_top_user, 2).findViewById(R.id.tv_name)).getCurrentTextColor());
	}

	@Test
	public void sendAFightFromThePkTab() throws IOException {
		own(true);
		login("13715360001");
		PkNewActivity pk = open(PkNewActivity.class);
		click(pk, R.id.btn_put_cow);
		PKNewPushStarActivity p = follow(PKNewPushStarActivity.class);
		waitFor(() -> text(p, R.id.tv_point1).length() > 0);
		assertEquals("10积分", text(p, R.id.tv_point1));
		assertEquals("500积分", text(p, R.id.tv_point6));
		assertEquals("100", text(p, R.id.jifen_t));
		send(p, 2, "cloth", "布包天下");
		waitFor(p::isFinishing);
		assertEquals("放牛成功！", toast());
		// The user starts with 100 points; stake index 2 costs 50. The last MYPK broadcast is
		// taken because reduce keeps the final match.
		assertEquals(50, Constants.point);
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "MYPK".equals(i.getAction())).reduce((a, b) -> b).get();
		assertEquals("raise", sent.getStringExtra("type"));
	}

	@Test
	public void sendingNeedsALoginAStakeAGestureAndThePoints() throws IOException {
		own(true);
		PkNewActivity pk = open(PkNewActivity.class);
		click(pk, R.id.btn_put_cow);
		assertEquals(Constants.TOAST_DESC_NOLOGIN, toast());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		login("13715360002");
		PKNewPushStarActivity p = open(PKNewPushStarActivity.class);
		waitFor(() -> text(p, R.id.tv_point1).length() > 0);
		p.clickConfirm(null);
		assertEquals("请选择您需要PK的积分值！", toast());
		click(p, R.id.ll_bg5);
		p.clickConfirm(null);
		assertEquals("请选择应敌对策", toast());
		// Stake index 4 is more than the user's 100 points, so the send is refused on the device.
		send(p, 4, "scissor", "");
		assertEquals("对不起，您的积分不够发起此次PK！", toast());
		Constants.point = -1;// 积分未知时由服务器拒绝
		p.clickConfirm(null);
		waitFor(() -> "放牛失败！".equals(toast()));
		// The server's refusal keeps the send screen open.
		assertFalse(p.isFinishing());
	}

	@Test
	public void grabAFightDeclineItAndAcceptIt() throws IOException {
		// With no seeded fights, the one sent here is the only fight to grab. Stake index 1 shows
		// as 20 in the dialog.
		own(false);
		login("13715370001");
		sendAndWait(1, "stone", "来抓我啊");
		login("13715370002");
		grab();
		assertEquals("用户0001", dialogText(R.id.username));
		assertEquals("20", dialogText(R.id.pk_val));
		assertEquals("来抓我啊", dialogText(R.id.pk_xuanyan));
		// Declining puts the fight back, so the next user grabs the same one.
		dialogClick(R.id.quit_pk);
		assertFalse(dialog().isShowing());
		login("13715370003");// 放弃后别人能抓到这头牛
		grab();
		assertEquals("用户0001", dialogText(R.id.username));
		dialogClick(R.id.accept_pk);
		PushCowPKingActivity f = follow(PushCowPKingActivity.class);
		assertEquals("用户0001", text(f, R.id.user_name));
		assertEquals("来抓我啊", text(f, R.id.announce));
		assertEquals("积分20", text(f, R.id.pkjifen));
		assertEquals("用户0003", text(f, R.id.my_name));
	}

	@Test
	public void grabbingWithNoneLeftOrTooFewPoints() throws IOException {
		own(false);
		PkNewActivity guest = open(PkNewActivity.class);
		// A guest who grabs is sent to login.
		click(guest, R.id.btn_grab_cow);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		login("13715370004");
		grab();
		assertEquals("牛牛抓完了，去放牛等待别人抓吧", dialogText(R.id.tip_t));
		dialogClick(R.id.btn1);// 去放牛
		assertEquals(PKNewPushStarActivity.class.getName(), nextStarted().getComponent().getClassName());
		grab();
		assertEquals("到处逛逛", dialogText(R.id.btn2));
		dialogClick(R.id.btn2);
		assertFalse(dialog().isShowing());
		assertNull(nextStarted());
		// After the 100-point send, user 0005 is left with 50 points. The 100 fight shows 我是最强PK王,
		// as its declaration was sent empty. Accepting it shows the too-few-points tip, and
		// retrying waits for a new dialog showing the same fight.
		sendAndWait(3, "cloth", "");// 押上全部100积分
		assertEquals(0, Constants.point);
		login("13715370005");
		sendAndWait(2, "stone", "");// 还剩50积分
		grab();
		assertEquals("100", dialogText(R.id.pk_val));
		assertEquals("我是最强PK王", dialogText(R.id.pk_xuanyan));
		dialogClick(R.id.accept_pk);
		assertEquals("你的积分不够完成此次PK！", dialogText(R.id.tip_t));
		assertNull(nextStarted());
		Dialog fail = dialog();
		dialogClick(R.id.btn1);// 别灰心，在抓一次
		awaitDialog(fail);
		assertEquals("100", dialogText(R.id.pk_val));
	}

	@Test
	public void fightAGrabbedCowWinAndGoOn() throws IOException {
		own(true);
		login("13900000002");
		grab();
		// This user starts with 600 points, and a win adds the stake.
		int stake = Integer.parseInt(dialogText(R.id.pk_val));
		PKNewResultActivity r = fight(1);
		assertEquals(600 + stake, Constants.point);
		assertEquals(String.valueOf(600 + stake), text(r, R.id.jifen_t));
		assertEquals("积分+" + stake, text(r, R.id.tv_get_point));
		assertEquals("获得积分: " + stake, text(r, R.id.tv_my_get_point));
		assertEquals("失去积分: " + stake, text(r, R.id.tv_rival_get_point));
		assertEquals(R.drawable.win_img, image(r, R.id.iv_result_img));
		int[] hands = {R.drawable.pk_st_b, R.drawable.pk_jd_b, R.drawable.pk_b_b};
		int theirs = GESTURES.indexOf(SEEDED.get(stake));
		assertEquals(hands[theirs], image(r, R.id.iv_rival_img));
		// hands follows GESTURES order. The winner's gesture sits at (theirs + 2) % 3, matching
		// fight(1)'s (theirs + 3 - 1) % 3.
		assertEquals(hands[(theirs + 2) % 3], image(r, R.id.iv_my_img));
		assertEquals("小白兔", text(r, R.id.tv_my_name));
		assertEquals("牛魔王", text(r, R.id.tv_rival_name));
		Dialog before = dialog();
		// Continue opens the next grab dialog. Quitting it toasts 放弃成功, and back reorders the tab
		// screen to the front.
		click(r, R.id.btn_continue);
		awaitDialog(before);
		assertEquals("牛魔王", dialogText(R.id.username));
		dialogClick(R.id.quit_pk);
		waitFor(() -> "放弃成功".equals(toast()));
		click(r, R.id.btn_back);
		Intent tabs = nextStarted();
		assertEquals(MainTabActivity.class.getName(), tabs.getComponent().getClassName());
		assertTrue((tabs.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
	}

	@Test
	public void fightsAreLostOrTiedByTheGesturesAndMoveBothSidesPoints() throws IOException {
		own(true);
		login("13900000002");
		grab();
		dialogClick(R.id.accept_pk);
		PushCowPKingActivity f = follow(PushCowPKingActivity.class);
		// Confirming without a gesture only toasts. finish closes this fight before the next grab.
		f.clickConfirm(null);
		assertEquals("请选择您的对策", toast());
		f.finish();
		grab();
		int lost = Integer.parseInt(dialogText(R.id.pk_val));
		PKNewResultActivity r = fight(-1);
		assertEquals("积分-" + lost, text(r, R.id.tv_get_point));
		assertEquals("获得积分: " + lost, text(r, R.id.tv_rival_get_point));
		assertEquals(R.drawable.fail_img, image(r, R.id.iv_result_img));
		assertEquals(600 - lost, Constants.point);
		grab();
		int tied = Integer.parseInt(dialogText(R.id.pk_val));
		r = fight(0);
		// A tie also costs the stake, as a loss does, and both sides show the same gesture.
		assertEquals("积分-" + tied, text(r, R.id.tv_get_point));
		assertEquals(R.drawable.tie_img, image(r, R.id.iv_result_img));
		assertEquals(image(r, R.id.iv_my_img), image(r, R.id.iv_rival_img));
		assertEquals(600 - lost - tied, Constants.point);
		login("13900000001");
		assertEquals(1500 + 2 * lost, Constants.point);
	}

	@Test
	public void continueWhileTheResultStillLoads() throws IOException {
		own(false);
		login("13715390001");
		// resultId 1 is opened directly, and continue is pressed before its result has loaded.
		// With no fights on the server, the pkfail tip follows.
		PKNewResultActivity r = open(PKNewResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				PKNewResultActivity.class).putExtra("resultId", "1"));
		Dialog before = dialog();
		click(r, R.id.btn_continue);
		awaitDialog(before);
		assertEquals("牛牛抓完了，去放牛等待别人抓吧", dialogText(R.id.tip_t));
	}

	@Test
	public void myPkHistoryFromTheMineTab() throws IOException {
		own(true);
		login("13900000001");
		UserActivity user = open(UserActivity.class);
		ListView menu = user.findViewById(R.id.list1);
		// Menu row 3 opens MyPK on its first list, which holds one accepted fight worth +10.
		menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
		MyPKActivity my = follow(MyPKActivity.class);
		waitFor(() -> rows(my, R.id.myPK_listview).getCount() > 0);
		assertEquals(1, rows(my, R.id.myPK_listview).getCount());
		View accepted = row(my, R.id.myPK_listview, 0);
		assertEquals("+10", text(accepted, R.id.balance));
		accepted.performClick();
		PKNewResultActivity r = follow(PKNewResultActivity.class);
		waitFor(() -> text(r, R.id.tv_my_name).length() > 0);
		assertEquals("牛魔王", text(r, R.id.tv_my_name));
		assertEquals("小白兔", text(r, R.id.tv_rival_name));
		assertEquals("积分+10", text(r, R.id.tv_get_point));
		assertEquals(R.drawable.pk_jd_b, image(r, R.id.iv_my_img));
		assertEquals(R.drawable.pk_b_b, image(r, R.id.iv_rival_img));

		// This switches to the sent list with 4 rows. Row 1 is still open, so clicking it starts
		// nothing, while row 0 is settled and opens its result.
		my.startPkRecord(null);
		waitFor(() -> rows(my, R.id.myPK_listview).getCount() == 4);
		View done = row(my, R.id.myPK_listview, 0), open = row(my, R.id.myPK_listview, 1);
		assertEquals("+20", text(done, R.id.balance));
		assertEquals("剪刀在手 -100", text(open, R.id.title) + " " + text(open, R.id.balance));
		open.performClick();
		assertNull(nextStarted());
		done.performClick();
		PKNewResultActivity sent = follow(PKNewResultActivity.class);
		waitFor(() -> text(sent, R.id.tv_my_name).length() > 0);
		assertEquals("牛魔王 小白兔 积分+20", text(sent, R.id.tv_my_name) + " " + text(sent, R.id.tv_rival_name) + " " + text(sent, R.id.tv_get_point));
	}

	@Test
	public void sendingShowsTheSentTabWhichRefreshesAndLoadsMore() throws IOException {
		own(true);
		login("13900000001");
		// ispull false opens the list with one row. A send from it switches to the sent list,
		// which goes from 4 to 5 rows with the new fight first.
		MyPKActivity my = open(MyPKActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyPKActivity.class).putExtra("ispull", false));
		waitFor(() -> rows(my, R.id.myPK_listview).getCount() == 1);
		my.pushStar(null);
		send(follow(PKNewPushStarActivity.class), 0, "stone", "再来一头");
		waitFor(() -> rows(my, R.id.myPK_listview).getCount() == 5);
		assertEquals(color(my, R.color.index_bar_color), ((TextView) my.findViewById(R.id.start_pk)).getCurrentTextColor());
		assertEquals("再来一头", text(row(my, R.id.myPK_listview, 0), R.id.title));
		for (int i = 6; i < 12; i++) {
			sendAndWait(0, "cloth", "第" + i + "头");
			// The sent list grows by one row per send, up to a page of 10. Sends 6 to 10 raise the
			// count, and send 11 leaves it at 10.
			int n = Math.min(10, i);
			waitFor(() -> rows(my, R.id.myPK_listview).getCount() == n);
		}
		my.onRefresh(1);
		waitFor(() -> rows(my, R.id.myPK_listview).getCount() == 10);
		my.onLoadMore(1);
		// With 11 sent fights, one more page adds the eleventh. The next load-more only toasts.
		waitFor(() -> rows(my, R.id.myPK_listview).getCount() == 11);
		my.onLoadMore(1);
		assertEquals("没有更多数据了...", toast());
	}
}
