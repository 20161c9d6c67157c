/*
 * Lets the user start a PK by choosing a point value, a tactic and a declaration, then sending the
 * challenge. On create, if a token exists, it fetches the selectable values, fills eight labels
 * and gives each of eight buttons a listener that records its option. The tactic clicks and the
 * value buttons fill pkValue and fightTypeCode, and clickConfirm captures enounce. clickConfirm
 * then calls pushStarInterface, which validates these and sends them. Both requests go through one
 * DataModels, and OnMessageResponse tells their replies apart by the request URL. A successful
 * send updates the cached points, broadcasts "MYPK" and closes the screen.
 */
package com.victor.zhongchou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.androidquery.util.ImageLoaderUtil;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.SharedPreferencesUtil;
import com.victor.zhongchou.util.StringUtil;
import com.victor.zhongchou.widget.CircleImageView;
import com.misavan.appservice.model.game.ModelCustomPkValue;
import com.misavan.appservice.model.game.ModelSendFight;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 交锋——发起PK
 */
public class PKNewPushStarActivity extends Activity implements
		BusinessResponses {

	/**
	 * The declaration input; its text is copied into enounce only when confirm is clicked.
	 */
	private EditText pk_xuanyan;

	/**
	 * Set in clickConfirm just before sending and posted as the "enounce" parameter.
	 */
	private String enounce;

	/**
	 * Both requests go through this one instance; replies reach OnMessageResponse because the
	 * activity registers itself as the listener in onCreate.
	 */
	private DataModels dataModel;
	/**
	 * Empty until a value button is clicked, then the string form of that option's pkValue; the
	 * empty string means no value chosen and is checked before sending.
	 */
	private String pkValue = "";
	/**
	 * Null until one of the three tactic clicks sets it to "cloth", "scissor" or "stone".
	 */
	private String fightTypeCode;
	private TextView tip_bu, tip_jiandao, tip_stone;
	/**
	 * Eight value buttons; their order matches the labels so index i in btns and textViews refers
	 * to the same option.
	 */
	private LinearLayout ll_bg1, ll_bg2, ll_bg3, ll_bg4, ll_bg5, ll_bg6,
			ll_bg7, ll_bg8;
	private ArrayList<LinearLayout> btns;
	private TextView tv_point1, tv_point2, tv_point3, tv_point4, tv_point5,
			tv_point6, tv_point7, tv_point8;
	private TextView jifen_t;
	private CircleImageView user_img;
	private TextView username;
	private ArrayList<TextView> textViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_push_cow_page);
		ZhongChouApplication.getInstance().add(this);

		// The listener is registered before loadPkVal runs so the values reply is delivered to
		// this activity.
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);

		pk_xuanyan = (EditText) findViewById(R.id.pk_xuanyan);
		tv_point1 = (TextView) findViewById(R.id.tv_point1);
		tv_point2 = (TextView) findViewById(R.id.tv_point2);
		tv_point3 = (TextView) findViewById(R.id.tv_point3);
		tv_point4 = (TextView) findViewById(R.id.tv_point4);
		tv_point5 = (TextView) findViewById(R.id.tv_point5);
		tv_point6 = (TextView) findViewById(R.id.tv_point6);
		tv_point7 = (TextView) findViewById(R.id.tv_point7);
		tv_point8 = (TextView) findViewById(R.id.tv_point8);

		// 把textview和button加入集合
		textViews = new ArrayList<TextView>();
		textViews.add(tv_point1);
		textViews.add(tv_point2);
		textViews.add(tv_point3);
		textViews.add(tv_point4);
		textViews.add(tv_point5);
		textViews.add(tv_point6);
		textViews.add(tv_point7);
		textViews.add(tv_point8);

		ll_bg1 = (LinearLayout) findViewById(R.id.ll_bg1);
		ll_bg2 = (LinearLayout) findViewById(R.id.ll_bg2);
		ll_bg3 = (LinearLayout) findViewById(R.id.ll_bg3);
		ll_bg4 = (LinearLayout) findViewById(R.id.ll_bg4);
		ll_bg5 = (LinearLayout) findViewById(R.id.ll_bg5);
		ll_bg6 = (LinearLayout) findViewById(R.id.ll_bg6);
		ll_bg7 = (LinearLayout) findViewById(R.id.ll_bg7);
		ll_bg8 = (LinearLayout) findViewById(R.id.ll_bg8);

		btns = new ArrayList<LinearLayout>();
		btns.add(ll_bg1);
		btns.add(ll_bg2);
		btns.add(ll_bg3);
		btns.add(ll_bg4);
		btns.add(ll_bg5);
		btns.add(ll_bg6);
		btns.add(ll_bg7);
		btns.add(ll_bg8);

		tip_bu = (TextView) findViewById(R.id.tip_bu);
		tip_jiandao = (TextView) findViewById(R.id.tip_jiandao);
		tip_stone = (TextView) findViewById(R.id.tip_stone);

		jifen_t = (TextView) findViewById(R.id.jifen_t);
		user_img = (CircleImageView) findViewById(R.id.user_img);
		username = (TextView) findViewById(R.id.username);

		// Without a token the user is sent to login instead of loading values, and the value
		// buttons then get no listeners, so no value can be chosen.
		if (StringUtil.isNull(Constants.token)) {
			HttpUtil.isLogin(PKNewPushStarActivity.this,
					Constants.TOAST_DESC_NOLOGIN, false);
		} else {
			loadPkVal();
		}

	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 获取积分值
		if (Constants.point != -1) {
			jifen_t.setText(Constants.point + "");
		}
		
		// Avatar and nickname come from shared preferences; an empty stored value skips the update
		// and leaves the layout's default.
		String headicon = (String) SharedPreferencesUtil.getData(this, "headIcon", "");
        if(!StringUtil.isNull(headicon)){
            ImageLoaderUtil.display(this, headicon, user_img);
        }
        String nickname = (String) SharedPreferencesUtil.getData(this, "nickname", "");
        if(!StringUtil.isNull(nickname)){
            username.setText(nickname);
        }

	}

	/**
	 * Checks run in order: value chosen, tactic chosen, enough points, token present; only then is
	 * the request sent. Example: Constants.point 50 and pkValue "100" gives 50 < 100, so a toast
	 * is shown and nothing is sent; with point -1 the check is skipped.
	 */
	private void pushStarInterface() {

		if (pkValue != null && !"".equals(pkValue)) {
			if (fightTypeCode != null && !"".equals(fightTypeCode)) {
				if (Constants.point != -1
						&& Constants.point < Long.valueOf(pkValue)) {
					Toast.makeText(PKNewPushStarActivity.this,
							"对不起，您的积分不够发起此次PK！", Toast.LENGTH_SHORT).show();
				} else {
					if (StringUtil.isNull(Constants.token)) {
						HttpUtil.isLogin(PKNewPushStarActivity.this,
								Constants.TOAST_DESC_NOLOGIN, false);
					} else {
						// Sends token, fightTypeCode, pkValue and enounce; the reply is handled in
						// the send branch of OnMessageResponse.
						Map<String, String> params = new HashMap<String, String>();
						String url = "http://203.0.113.1:8080/game/fight/send"
								+ "?appid=YOUR_APP_ID";
						params.put("token", Constants.token);
						params.put("fightTypeCode", fightTypeCode);
						params.put("pkValue", pkValue);
						params.put("enounce", enounce);

						dataModel.doLoginAction(url, params);
					}
				}

			} else {
				Toast.makeText(PKNewPushStarActivity.this, "请选择应敌对策",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(PKNewPushStarActivity.this, "请选择积分",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Requests the list of selectable point values with only the token; called from onCreate when
	 * a token exists.
	 */
	private void loadPkVal() {
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.1:8080/game/pk/values"
				+ "?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		dataModel.doLoginAction(url, params);
	}

	@SuppressLint("InlinedApi")
    @Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		// Code 1 means success; code -2 sends the user to login with the server's description.
		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
		if (url.contains("/game/fight/send")) {
			if (modelJsonResult.getCode() == 1) {

				ModelSendFight modelSendFight = modelJsonResult
						.getResult(ModelSendFight.class);
				// Stats may be absent; the send still counts as successful, but the cached balance
				// is not changed.
				if (modelSendFight.getStats() != null) {
					int point = modelSendFight.getStats().getIntegral();
					int experience = modelSendFight.getStats().getExperience();
					// The new balance is stored in Constants and preferences so the next points
					// check and other screens see it, and the label is set here because the screen
					// finishes right after.
					Constants.point = point;
					SharedPreferencesUtil.saveData(this, "point", point);
					SharedPreferencesUtil
							.saveData(this, "experience", experience);
					jifen_t.setText(point + "");
				}

				Toast.makeText(PKNewPushStarActivity.this, "放牛成功！",
						Toast.LENGTH_SHORT).show();

				// 发放牛广播
				Intent intent = new Intent("MYPK").putExtra("type", "raise");
				// Receivers of "MYPK" are told a PK was raised; the screen then closes.
				sendBroadcast(intent);

				finish();
			} else {
				Toast.makeText(PKNewPushStarActivity.this, "放牛失败！",
						Toast.LENGTH_SHORT).show();
				if (modelJsonResult.getCode() == -2) {
					HttpUtil.isLogin(PKNewPushStarActivity.this,
							modelJsonResult.getDesc(), true);
				}
			}
		} else if (url.contains("/game/pk/values")) {

			if (modelJsonResult.getCode() == 1) {
				List<ModelCustomPkValue> modelCustomPkValues = modelJsonResult
						.getResult(List.class, ModelCustomPkValue.class);
				if (modelCustomPkValues != null
						&& modelCustomPkValues.size() > 0) {
					// The i-th option fills the i-th label and button; ii and modelCustomPkValue
					// are final copies so each listener keeps its own option. Example: clicking
					// the third button sets pkValue to the third option's value and highlights
					// index 2.
					for (int i = 0; i < modelCustomPkValues.size(); i++) {
						final int ii = i;
						final ModelCustomPkValue modelCustomPkValue = modelCustomPkValues
								.get(i);
						textViews.get(i)
								.setText(modelCustomPkValue.getShowName());
						btns.get(i).setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										pkValue = modelCustomPkValue
												.getPkValue() + "";
										setBtnStyle(ii);
									}
								});
					}
				}
			} else {
				if (modelJsonResult.getCode() == -2) {
					HttpUtil.isLogin(PKNewPushStarActivity.this,
							modelJsonResult.getDesc(), true);
				}
			}
		}
	}

	/**
	 * Reads the declaration first so pushStarInterface posts the current text, then repeats the
	 * value and tactic checks before delegating.
	 */
	public void clickConfirm(View v) {

		enounce = pk_xuanyan.getText().toString();

		if ("".equals(pkValue)) {
			Toast.makeText(PKNewPushStarActivity.this, "请选择您需要PK的积分值！",
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(fightTypeCode)) {
			Toast.makeText(PKNewPushStarActivity.this, "请选择您的应敌对策！",
					Toast.LENGTH_SHORT).show();
		} else {
			pushStarInterface();
		}

	}

	/**
	 * Marks button pos as pressed and resets the other seven; the fixed count 8 matches the size
	 * of btns. Example: pos 3 highlights the fourth button only.
	 */
	private void setBtnStyle(int pos) {
		for (int i = 0; i < 8; i++) {
			if (i == pos) {
				btns.get(i).setBackgroundResource(R.drawable.point_bg_pressed);
			} else {
				btns.get(i).setBackgroundResource(R.drawable.point_bg_normal);
			}
		}
	}

	/**
	 * Each tactic click sets the code and marks only its own label as pressed, resetting the other
	 * two.
	 */
	public void clickBu(View v) {
		fightTypeCode = "cloth";

		tip_bu.setBackgroundColor(getResources().getColor(
				R.color.select_bg_pressed));
		tip_jiandao.setBackgroundColor(getResources().getColor(
				R.color.select_bg_nomal));
		tip_stone.setBackgroundColor(getResources().getColor(
				R.color.select_bg_nomal));
	}

	public void clickJianDao(View v) {
		fightTypeCode = "scissor";

		tip_bu.setBackgroundColor(getResources().getColor(
				R.color.select_bg_nomal));
		tip_jiandao.setBackgroundColor(getResources().getColor(
				R.color.select_bg_pressed));
		tip_stone.setBackgroundColor(getResources().getColor(
				R.color.select_bg_nomal));
	}

	public void clickShiTou(View v) {
		fightTypeCode = "stone";

		tip_bu.setBackgroundColor(getResources().getColor(
				R.color.select_bg_nomal));
		tip_jiandao.setBackgroundColor(getResources().getColor(
				R.color.select_bg_nomal));
		tip_stone.setBackgroundColor(getResources().getColor(
				R.color.select_bg_pressed));
	}

}
