/*
 * Shows two leaderboards, a victory list and a points list, both filled from one ranking request,
 * and lets a logged-in user request a match ("grab") or open the screen for publishing one
 * ("put"). Every request goes through the single `DataModels` instance, and each reply comes back
 * to `OnMessageResponse`, which picks its branch by URL path. After a grab, a `DialogUtil` dialog
 * is given `handler`; the user's choice in that dialog returns as a message that either retries
 * the grab or sends an abandon request. The `isclick` flag keeps a second grab from starting until
 * the first reply arrives.
 */
package com.victor.zhongchou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.adapter.ARankingAdapter;
import com.victor.zhongchou.adapter.VRankingAdapter;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.StringUtil;
import com.victor.zhongchou.util.ZhongChouUtils;
import com.victor.zhongchou.widget.ListViewForScrollView;
import com.misavan.appservice.model.game.ModelAwardRankingList;
import com.misavan.appservice.model.game.ModelRankingList;
import com.misavan.appservice.model.game.ModelSendFight;
import com.misavan.appservice.model.game.ModelVictoryRankingList;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PkNewActivity extends Activity implements BusinessResponses {

	private VRankingAdapter mAdapter_win = null;  //胜利榜
	private ARankingAdapter mAdapter_point = null; //积分榜

	private ListViewForScrollView list_win;
	private ListViewForScrollView list_point;
	private TextView tv_win_date;
	private TextView tv_point_date;
	private ImageView date_logo1;
	private ImageView date_logo2;

	private Button put_cow;
	private Button grab_cow;

	private LinearLayout jifen_now;
	private TextView jifen_t;

	private LinearLayout ll_rate;
	private LinearLayout ll_refrsh_rate;

	private Dialog mLoadingDialog;

	private GifView gv_bg;

	private DataModels dataModel = null;
	
	/**
	 * Allows only one allocation request at a time. `grabCow` sets it to false after sending, and
	 * the allocation branch of `OnMessageResponse` sets it back to true on both success and
	 * failure; while it is false, taps and handler retries are ignored without any message.
	 */
	private boolean isclick = true;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case DialogUtil.DAILOG_REGRAD:

				grabCow();

				break;

			case DialogUtil.DAILOG_SUCCESS:
				// `msg.obj` has to be a String holding the fight id, or this cast throws
				// `ClassCastException`.
				String fid = (String) msg.obj;
				quitPk(fid);
				break;

			default:
				break;
			}

		}
	};

	/**
	 * One listener serves the rate row, the refresh row and both buttons, told apart by view id.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_rate:
				startActivity(new Intent(PkNewActivity.this, RateDeatilActivity.class));
				break;

			case R.id.ll_refrsh_rate:
				ranking();
				break;
			// 抓牛
			case R.id.btn_grab_cow:
				grabCow();
				break;

			// 放牛
			case R.id.btn_put_cow:

				// Publishing needs a login; with no token, `HttpUtil.isLogin` is called with the
				// no-login text and the other screen is not opened.
				if (StringUtil.isNull(Constants.token)) {
					HttpUtil.isLogin(PkNewActivity.this, Constants.TOAST_DESC_NOLOGIN, false);
				} else {
					Intent intent = new Intent(PkNewActivity.this, PKNewPushStarActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Posts the token and fight id to the abandon endpoint. The reply goes to the abandon branch
	 * of `OnMessageResponse`, which stays silent on success and only reports failure codes.
	 */
	private void quitPk(String fid) {
		if (StringUtil.isNull(Constants.token)) {
			HttpUtil.isLogin(PkNewActivity.this, Constants.TOAST_DESC_NOLOGIN, false);
		} else {

			Map<String, String> params = new HashMap<String, String>();
			String url = "http://203.0.113.10:8080/game/fight/abandon?appid=YOUR_APP_ID";

			params.put("token", Constants.token);
			params.put("fightId", fid);
			dataModel.doLoginAction(url, params);
		}
	}

	@SuppressWarnings("static-access")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pk);
		setGifView();

		ZhongChouApplication.getInstance().add(this);

		// The listener has to be registered before any request is sent, or replies would never
		// reach `OnMessageResponse`.
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		// `initView` must run first, because `initListView` dereferences `list_win` and
		// `list_point`, which it assigns.
		initView();
		initListView();

	}

	private void initListView() {
		// A tap on any row of either list opens the same detail screen, and the row position is
		// not passed on.
		list_win.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				startActivity(new Intent(PkNewActivity.this, RateDeatilActivity.class));
			}
		});

		list_point.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				startActivity(new Intent(PkNewActivity.this, RateDeatilActivity.class));
			}
		});

	}

	@SuppressWarnings("deprecation")
	private void setGifView() {

		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		gv_bg = (GifView) findViewById(R.id.gv_bg);
		gv_bg.setGifImage(R.drawable.pk_bg_move);
		gv_bg.setShowDimension(width, height - 50);

	}

	private void initView() {
		jifen_now = (LinearLayout) findViewById(R.id.jifen_now);
		jifen_t = (TextView) findViewById(R.id.jifen_t);

		tv_win_date = (TextView) findViewById(R.id.tv_win_date);
		tv_point_date = (TextView) findViewById(R.id.tv_point_date);
		list_win = (ListViewForScrollView) findViewById(R.id.list_win);
		list_point = (ListViewForScrollView) findViewById(R.id.list_point);
		put_cow = (Button) findViewById(R.id.btn_put_cow);
		grab_cow = (Button) findViewById(R.id.btn_grab_cow);
		date_logo1 = (ImageView) findViewById(R.id.date_logo1);
		date_logo2 = (ImageView) findViewById(R.id.date_logo2);

		ll_rate = (LinearLayout) findViewById(R.id.ll_rate);
		ll_rate.setOnClickListener(mOnClickListener);

		put_cow.setOnClickListener(mOnClickListener);
		grab_cow.setOnClickListener(mOnClickListener);

		// find view
		ll_refrsh_rate = (LinearLayout) findViewById(R.id.ll_refrsh_rate);
		ll_refrsh_rate.setOnClickListener(mOnClickListener);

		// set adapter
		mAdapter_win = new VRankingAdapter(this);
		list_win.setAdapter(mAdapter_win);

		mAdapter_point = new ARankingAdapter(this);
		list_point.setAdapter(mAdapter_point);

	}

	/**
	 * Requests a match allocation with only the token and shows a loading dialog that the reply
	 * dismisses. Without a token, the login prompt is shown instead and `isclick` is left as it
	 * is.
	 */
	private void grabCow() {

		if (StringUtil.isNull(Constants.token)) {
			HttpUtil.isLogin(PkNewActivity.this, Constants.TOAST_DESC_NOLOGIN, false);
		} else {
			if (isclick) {
				mLoadingDialog = DialogUtil.getLoadingDialog(this, "正在抓牛...");
				mLoadingDialog.show();
				
				Map<String, String> params = new HashMap<String, String>();
				String url = "http://203.0.113.10:8080/game/fight/allocation?appid=YOUR_APP_ID";
				params.put("token", Constants.token);
				dataModel.doLoginAction(url, params);
				isclick = false;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The animation is started here and cleared in `onPause`, so it runs only while the screen
		// is in the foreground.
		gv_bg.showAnimation();

		if (!StringUtil.isNull(Constants.token)) {
			jifen_now.setVisibility(View.VISIBLE);

		} else {
			jifen_now.setVisibility(View.GONE);
		}
		// A `point` of -1 leaves the label with whatever text it already had.
		if (Constants.point != -1) {
			jifen_t.setText(Constants.point + "");
		}

		// Reloads only when either list is empty, so coming back from another screen keeps
		// rankings already loaded. For example, a reply with an empty victory list leaves that
		// adapter empty, and the next resume fetches again.
		if (mAdapter_win.getCount() <= 0 || mAdapter_point.getCount() <= 0) {
			ranking();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		gv_bg.clearAnimation();
	}

	/**
	 * Clears both lists before sending, so a list the reply does not fill stays empty rather than
	 * showing old rows.
	 */
	private void ranking() {

		if (mAdapter_win != null && mAdapter_point != null) {
			mAdapter_win.clear();
			mAdapter_point.clear();

		}

		mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");
		mLoadingDialog.show();

		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/game/ranking/plain?appid=YOUR_APP_ID";

		params.put("token", Constants.token);
		dataModel.doLoginAction(url, params);

	}

	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status) throws JSONException {
		// `mLoadingDialog` holds whichever dialog was created last, so any reply, including one
		// from a different request, dismisses it.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}

		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);

		if (url.contains("/game/ranking/plain")) { // 排行榜
			ModelRankingList modelRankingList = modelJsonResult.getResult(ModelRankingList.class);
			if (modelRankingList != null) {

				List<ModelVictoryRankingList> verLists = modelRankingList.getVictoryRankingLists();
				// The victory list is set only when non-empty, while the points list below is set
				// even when empty; both were already cleared in `ranking`.
				if (verLists != null && verLists.size() > 0) {
					ArrayList<Object> myList = new ArrayList<Object>();
					for (ModelVictoryRankingList victoryRanking : verLists) {
						myList.add(victoryRanking);
					}
					mAdapter_win.setList(myList, true);
				}

				List<ModelAwardRankingList> pointlist = modelRankingList.getAwardRankingLists();
				if (pointlist != null) {

					ArrayList<Object> myList = new ArrayList<Object>();
					for (ModelAwardRankingList awardRanking : pointlist) {
						myList.add(awardRanking);
					}
					mAdapter_point.setList(myList, true);
				}

				// One creation date labels both lists, and the date icons appear only when that
				// date is present.
				if (modelRankingList.getCreateDate() != null) {
					date_logo1.setVisibility(View.VISIBLE);
					date_logo2.setVisibility(View.VISIBLE);

					tv_point_date.setText(ZhongChouUtils.formatDateShort(modelRankingList.getCreateDate()));
					tv_win_date.setText(ZhongChouUtils.formatDateShort(modelRankingList.getCreateDate()));
				}

			}
		} else if (url.contains("/game/fight/allocation")) { // 抓牛

			// On code 1, a missing result opens the fail dialog and a present result opens the
			// match dialog; both get `handler`, so the user's choice comes back through it.
			if (modelJsonResult.getCode() == 1) { // 抓牛成功
				ModelSendFight modelSendFight = modelJsonResult.getResult(ModelSendFight.class);

				if (modelSendFight == null) {
					DialogUtil.pkfail(this, 2, handler);
				} else {
					DialogUtil.pk1(this, modelSendFight, handler);
				}
				isclick = true;
				
			} else {
				Toast.makeText(this, modelJsonResult.getDesc(), Toast.LENGTH_SHORT).show();
				// allow another attempt after a failed request
				isclick = true;
				
				// Code -2 also passes the server's description to `HttpUtil.isLogin`, with true as
				// the last argument, unlike the local no-token checks.
				if (modelJsonResult.getCode() == -2) {
					HttpUtil.isLogin(PkNewActivity.this, modelJsonResult.getDesc(), true);
				}

			}

		} else if (url.contains("/game/fight/abandon")) { // 放弃挑战

			// A successful abandon gives no feedback; only codes other than 1 show the server's
			// description.
			if (modelJsonResult.getCode() != 1) {
				Toast.makeText(this, modelJsonResult.getDesc(), Toast.LENGTH_SHORT).show();
				if (modelJsonResult.getCode() == -2) {
					HttpUtil.isLogin(PkNewActivity.this, modelJsonResult.getDesc(), true);
				}

			}

		}
	}

}
