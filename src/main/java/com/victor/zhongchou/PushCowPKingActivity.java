/*
 * Lets the user answer a rock-paper-scissors challenge passed in through the intent extra "model".
 * It shows the challenger's declaration, stake and avatar beside the user's own saved avatar and
 * nickname, and cycles the challenger's hand image while the screen is visible. Tapping one of the
 * three choice views stores a code in my_choose, and confirm posts the accept request.
 * OnMessageResponse tells replies apart by URL: a successful accept saves the new point total and
 * opens the result screen, while a failed one sends an abandon request for the same fight.
 */
package com.victor.zhongchou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.androidquery.util.ImageLoaderUtil;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.SharedPreferencesUtil;
import com.victor.zhongchou.util.StringUtil;
import com.victor.zhongchou.widget.CircleImageView;
import com.misavan.appservice.model.game.ModelFightResult;
import com.misavan.appservice.model.game.ModelSendFight;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 应战牛PK页面
 */
public class PushCowPKingActivity extends Activity implements
		BusinessResponses {
	// 接收到的挑战信息
	private ModelSendFight model;
	/**
	 * Sends the requests and calls OnMessageResponse back, because onCreate registers this
	 * activity as its listener.
	 */
	private DataModels dataModel;
	// 我的选择
	private String my_choose = "";
	private TextView announce;
	// 发起牛者的
	private TextView user_name, pkjifen;
	private CircleImageView user_img;
	private ImageView user_zs;
	// 我
	private CircleImageView my_img;
	private TextView my_name, jd_t, st_t, bu_t;
	private TextView jifen_val;
	/**
	 * Created once in onCreate; acceptPK shows it only if it is not already showing, and every
	 * response dismisses it.
	 */
	private Dialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_cow_pking_page);
		ZhongChouApplication.getInstance().add(this);
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		jifen_val = (TextView) findViewById(R.id.jifen_val);
		user_img = (CircleImageView) findViewById(R.id.user_img);
		user_name = (TextView) findViewById(R.id.user_name);
		announce = (TextView) findViewById(R.id.announce);
		pkjifen = (TextView) findViewById(R.id.pkjifen);
		user_zs = (ImageView) findViewById(R.id.user_zs);
		my_img = (CircleImageView) findViewById(R.id.my_img);
		my_name = (TextView) findViewById(R.id.my_name);
		// 剪刀
		jd_t = (TextView) findViewById(R.id.jd_t);
		// 石头
		st_t = (TextView) findViewById(R.id.st_t);
		// 布
		bu_t = (TextView) findViewById(R.id.bu_t);
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "决斗中...");
		// The stored point total is written into the view only when it is not -1; otherwise the
		// layout's own text stays.
		if (Constants.point != -1) {
			jifen_val.setText(Constants.point + "");
		}
		// initView, and with it the hand animation, runs only when the intent carried a challenge
		// model.
		model = (ModelSendFight) getIntent().getSerializableExtra("model");
		if (model != null) {
			initView();
		}
	}

	private void initView() {
		// An empty declaration falls back to a fixed default text.
		if (StringUtil.isNull(model.getEnounce())) {
			announce.setText("我是最强PK王");
		} else {
			announce.setText(model.getEnounce());
		}
		pkjifen.setText("积分" + model.getPkValue());
		// 发起人
		if (model.getProfile().getHeadIcon() != null
				&& model.getProfile().getHeadIcon().getThumb() != null) {
			// The challenger's avatar is loaded only when both the head icon and its thumb are
			// non-null.
			ImageLoaderUtil.displayHead(this, model.getProfile().getHeadIcon()
					.getThumb(), user_img);
		}
		user_name.setText(model.getProfile().getNickname());
		// 应战人(自己)
		String headIcon = (String) SharedPreferencesUtil.getData(this,
				"headIcon", "");
		// The user's own avatar and nickname come from shared preferences and default to empty
		// strings; an empty avatar skips image loading.
		String nickname = (String) SharedPreferencesUtil.getData(this,
				"nickname", "");
		if (!StringUtil.isNull(headIcon)) {
			ImageLoaderUtil.displayHead(this, headIcon, my_img);
		}
		my_name.setText(nickname);
		// Starts the challenger's hand animation 500 ms after the views are filled.
		handler.postDelayed(task, 500);
	}

	private Handler handler = new Handler();
	/**
	 * Three animation frames; img_i indexes them and wraps, so the frames cycle 0, 1, 2, 0 in
	 * array order.
	 */
	private int[] imgs = { R.drawable.pk_st_b, R.drawable.pk_jd_b,
			R.drawable.pk_b_b };
	private int img_i = 0;
	// 循环切换发起人的出拳图片
	private Runnable task = new Runnable() {

		@Override
		public void run() {
			// Reposting first keeps the 400 ms loop alive, and onStop's removeCallbacks cancels
			// whichever post is pending.
			handler.postDelayed(this, 400);
			user_zs.setImageResource(imgs[img_i]);
			img_i++;
			if (img_i > 2) {
				img_i = 0;
			}
		}
	};

	/**
	 * 应战PK牛
	 */
	private void acceptPK() {
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/game/fight/accept?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		// The fight id comes from the received challenge, and my_choose is one of "scissor",
		// "stone" or "cloth".
		params.put("fightId", model.getFightId() + "");
		params.put("fightTypeCode", my_choose);
		// 宣言
		params.put("enounce", model.getEnounce());
		dataModel.doLoginAction(url, params);
	}

	/**
	 * Sends the abandon request for the given fight id; its reply is handled in the abandon branch
	 * of OnMessageResponse.
	 */
	public void quitPk(String fid) {
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/game/fight/abandon?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		params.put("fightId", fid);
		dataModel.doLoginAction(url, params);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the animation while hidden; onRestart restarts it with the same 500 ms delay, but
		// only when a model exists.
		handler.removeCallbacks(task);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (model != null) {
			handler.postDelayed(task, 500);
		}
	}

	// 决斗
	public void clickConfirm(View v) {
		// An empty choice blocks the duel with a toast, and a missing token shows the login prompt
		// instead of sending the request.
		if ("".equals(my_choose)) {
			Toast.makeText(this, "请选择您的对策", Toast.LENGTH_SHORT).show();
		} else {
			if (StringUtil.isNull(Constants.token)) {
				HttpUtil.isLogin(this, Constants.TOAST_DESC_NOLOGIN, false);
			} else {
				acceptPK();
			}
		}

	}

	// 剪刀 对策
	public void clickJD(View v) {
		// Each choice handler highlights its own view and resets the other two, so only the last
		// tapped option is highlighted and its code is kept in my_choose.
		jd_t.setBackgroundColor(getResources().getColor(R.color.select_bg_pressed));
		st_t.setBackgroundColor(getResources().getColor(R.color.select_bg_nomal));
		bu_t.setBackgroundColor(getResources().getColor(R.color.select_bg_nomal));
		my_choose = "scissor";
	}

	// 石头 对策
	public void clickST(View v) {
		jd_t.setBackgroundColor(getResources().getColor(R.color.select_bg_nomal));
		st_t.setBackgroundColor(getResources().getColor(R.color.select_bg_pressed));
		bu_t.setBackgroundColor(getResources().getColor(R.color.select_bg_nomal));
		my_choose = "stone";
	}

	// 布 对策
	public void clickBU(View v) {
		jd_t.setBackgroundColor(getResources().getColor(R.color.select_bg_nomal));
		st_t.setBackgroundColor(getResources().getColor(R.color.select_bg_nomal));
		bu_t.setBackgroundColor(getResources().getColor(R.color.select_bg_pressed));
		my_choose = "cloth";
	}

	@SuppressLint("InlinedApi")
	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		// Dismissed before parsing, so the dialog closes whichever request answered.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
		if (url.contains("/game/fight/accept")) {
			// Code 1 means the server accepted the duel.
			if (modelJsonResult.getCode() == 1) {
				ModelFightResult modelFightResult = modelJsonResult
						.getResult(ModelFightResult.class);
				if (modelFightResult != null) {
					Intent intent = new Intent(this,
							PKNewResultActivity.class);
					intent.putExtra("pkresult", modelFightResult);
					// The new total comes from the accepting side's stats and is saved under
					// "point" before the result screen opens.
					Constants.point = modelFightResult.getAcceptStats()
							.getIntegral();
					SharedPreferencesUtil.saveData(this, "point",
							Constants.point);
					startActivity(intent);
				} else {
					Toast.makeText(this, modelJsonResult.getDesc(),
							Toast.LENGTH_SHORT).show();
				}
				// Runs for every code 1 reply, including a null result, where the server's
				// description is toasted first.
				finish();
			} else {
				// Any non-1 code abandons the fight; code -2 also opens the login prompt with the
				// server's description.
				quitPk(model.getFightId() + "");
				if (modelJsonResult.getCode() == -2) {
					HttpUtil.isLogin(this, modelJsonResult.getDesc(), true);
				}
			}
		} else if (url.contains("/game/fight/abandon")) {
			if (modelJsonResult.getCode() == 1) {
				// The abandon reply's result is cast to Boolean, and false shows a failure toast.
				boolean isSuc = (Boolean) modelJsonResult.getResult();
				if (!isSuc) {
					Toast.makeText(this, "放弃失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (modelJsonResult.getCode() == -2) {
					HttpUtil.isLogin(this, modelJsonResult.getDesc(), true);
				}
			}
		}
	}

}
