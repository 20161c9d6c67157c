/*
 * Shows the outcome of a finished PK from the current user's side. The result arrives either in
 * the "pkresult" intent extra or, failing that, from a detail request by "resultId". pkType
 * decides whether the user is the sender or the accepter. The continue button asks the server to
 * allocate a new fight and shows a DialogUtil dialog. The dialog's choice comes back through
 * handler as pickStar, finish or quitPk. All three requests share one DataModels, and
 * OnMessageResponse routes their replies by URL substring.
 */
package com.victor.zhongchou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.StringUtil;
import com.misavan.appservice.model.game.ModelFightResult;
import com.misavan.appservice.model.game.ModelSendFight;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 交锋——PK结果界面
 */
public class PKNewResultActivity extends Activity implements
		BusinessResponses {

	/**
	 * pk_type 1 我是发起方，其他值我是应战方
	 */
	private int pkType = 0;
	/**
	 * Null until set from the intent or the detail reply; initView reads it, so it must be
	 * non-null before initView runs.
	 */
	private ModelFightResult model = null;
	private ImageView iv_result_img;
	private TextView tv_get_point;
	private ImageView iv_my_img;
	private TextView tv_my_name;
	private TextView tv_my_get_point;
	private ImageView iv_rival_img;
	private TextView tv_rival_name;
	private TextView tv_rival_get_point;
	private Button btn_continue;
	private Button btn_back;
	private DataModels dataModel;
	/**
	 * Read only when the intent carries no "pkresult" extra.
	 */
	private String resultId = "";
	private TextView jifen_t;
	/**
	 * The continue action runs only while this is false.
	 */
	private boolean isclick = false;

	// 对话框回调：50000 继续PK，30000 关闭界面，10000 放弃PK
	@SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case DialogUtil.DAILOG_REGRAD:
				pickStar();
				break;

			case DialogUtil.DAILOG_FINISH:
				finish();
				break;

			case DialogUtil.DAILOG_SUCCESS:
				String fightId = (String) msg.obj;
				quitPk(fightId);
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Shared by the continue and back buttons, told apart by view id.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_continue:

				if (StringUtil.isNull(Constants.token)) {
					HttpUtil.isLogin(PKNewResultActivity.this,
							Constants.TOAST_DESC_NOLOGIN, false);
				} else {
					if (!isclick) {
						// With a known balance below the last fight's pkValue, a type 1 failure
						// dialog is shown instead of requesting. Example: point 30, pkValue 50
						// gives the dialog; with point -1 or no model, pickStar runs directly.
						if (Constants.point != -1 && model != null
								&& Constants.point < model.getPkValue().intValue()) {
							DialogUtil.pkfail(PKNewResultActivity.this, 1,
									handler);
						} else {
							pickStar();
						}
					}

				}

				break;
			case R.id.btn_back:

				Intent intent = new Intent(PKNewResultActivity.this,
						MainTabActivity.class);
				// REORDER_TO_FRONT brings an existing main tab screen forward instead of stacking
				// a new one; this screen is not finished.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_new_result_page);
		ZhongChouApplication.getInstance().add(this);

		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);

		// Views are bound before the model is handled so initView can fill them.
		init();

		// A missing extra defaults to 0, which shows the accepter's side.
		pkType = getIntent().getIntExtra("pk_type", 0);
		model = (ModelFightResult) getIntent().getSerializableExtra("pkresult");
		// Without a passed result, drawing waits until the detail reply arrives.
		if (model == null) {
			resultId = getIntent().getStringExtra("resultId");
			loadDetailData();
		} else {
			initView();
		}
	}

	private void init() {
		jifen_t = (TextView) findViewById(R.id.jifen_t);
		iv_result_img = (ImageView) findViewById(R.id.iv_result_img);
		tv_get_point = (TextView) findViewById(R.id.tv_get_point);
		iv_my_img = (ImageView) findViewById(R.id.iv_my_img);
		tv_my_name = (TextView) findViewById(R.id.tv_my_name);
		tv_my_get_point = (TextView) findViewById(R.id.tv_my_get_point);
		iv_rival_img = (ImageView) findViewById(R.id.iv_rival_img);
		tv_rival_name = (TextView) findViewById(R.id.tv_rival_name);
		tv_rival_get_point = (TextView) findViewById(R.id.tv_rival_get_point);
		btn_continue = (Button) findViewById(R.id.btn_continue);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_continue.setOnClickListener(mOnClickListener);
		btn_back.setOnClickListener(mOnClickListener);

	}

	public void back(View v) {
		finish();
	}

	/**
	 * 根据结果设置界面
	 */
	private void initView() {
		
		//获取积分值
		if(Constants.point != -1) {
			jifen_t.setText(Constants.point + "");
		}

		// The result code is taken from the user's own side: the send side when pkType is 1, else
		// the accept side.
		String resultCode;
		if (pkType == 1) {
			resultCode = model.getSendResultType().getCode();
			tv_my_name.setText(model.getSendProfile().getNickname());
			tv_rival_name.setText(model.getAcceptProfile().getNickname());
		} else {
			resultCode = model.getAcceptResultType().getCode();
			tv_my_name.setText(model.getAcceptProfile().getNickname());
			tv_rival_name.setText(model.getSendProfile().getNickname());
		}

		// Victory, failure and tie are handled; any other code leaves these widgets unchanged.
		// Example with pkValue 20 on victory: the header shows "积分+20" and the rival shows "失去积分:
		// 20"; on a tie both sides show a loss of 20.
		if ("victory".equals(resultCode)) {
			iv_result_img.setImageResource(R.drawable.win_img);
			tv_get_point.setText("积分+" + model.getPkValue());
			tv_get_point.setTextColor(getResources().getColor(R.color.text_red));
			tv_my_get_point.setText("获得积分: " + model.getPkValue());
			tv_my_get_point.setTextColor(getResources().getColor(
					R.color.text_win_red));

			tv_rival_get_point.setText("失去积分: " + model.getPkValue());
			tv_rival_get_point.setTextColor(getResources().getColor(
					R.color.text_fail_gren));
		} else if ("failure".equals(resultCode)) {
			iv_result_img.setImageResource(R.drawable.fail_img);
			tv_get_point.setText("积分-" + model.getPkValue());
			tv_get_point.setTextColor(getResources().getColor(
					R.color.text_fail_gren));
			tv_my_get_point.setText("失去积分: " + model.getPkValue());
			tv_my_get_point.setTextColor(getResources().getColor(
					R.color.text_fail_gren));

			tv_rival_get_point.setText("获得积分: " + model.getPkValue());
			tv_rival_get_point.setTextColor(getResources().getColor(
					R.color.text_win_red));
		} else if ("tie".equals(resultCode)) {
			iv_result_img.setImageResource(R.drawable.tie_img);
			tv_get_point.setText("积分-" + model.getPkValue());
			tv_get_point.setTextColor(getResources().getColor(
					R.color.text_fail_gren));
			tv_my_get_point.setText("失去积分: " + model.getPkValue());
			tv_my_get_point.setTextColor(getResources().getColor(
					R.color.text_fail_gren));

			tv_rival_get_point.setText("失去积分: " + model.getPkValue());
			tv_rival_get_point.setTextColor(getResources().getColor(
					R.color.text_fail_gren));
		}

		// Stone and scissor get their own images; any other tactic code falls back to the cloth
		// image.
		if (pkType == 1) {
			if ("stone".equals(model.getSendFightType().getCode())) {
				iv_my_img.setImageResource(R.drawable.pk_st_b);
			} else if ("scissor".equals(model.getSendFightType()
					.getCode())) {
				iv_my_img.setImageResource(R.drawable.pk_jd_b);
			} else {
				iv_my_img.setImageResource(R.drawable.pk_b_b);
			}

			if ("stone".equals(model.getAcceptFightType().getCode())) {
				iv_rival_img.setImageResource(R.drawable.pk_st_b);
			} else if ("scissor".equals(model.getAcceptFightType()
					.getCode())) {
				iv_rival_img.setImageResource(R.drawable.pk_jd_b);
			} else {
				iv_rival_img.setImageResource(R.drawable.pk_b_b);
			}
		} else {
			if ("stone".equals(model.getAcceptFightType().getCode())) {
				iv_my_img.setImageResource(R.drawable.pk_st_b);
			} else if ("scissor".equals(model.getAcceptFightType()
					.getCode())) {
				iv_my_img.setImageResource(R.drawable.pk_jd_b);
			} else {
				iv_my_img.setImageResource(R.drawable.pk_b_b);
			}

			if ("stone".equals(model.getSendFightType().getCode())) {
				iv_rival_img.setImageResource(R.drawable.pk_st_b);
			} else if ("scissor".equals(model.getSendFightType()
					.getCode())) {
				iv_rival_img.setImageResource(R.drawable.pk_jd_b);
			} else {
				iv_rival_img.setImageResource(R.drawable.pk_b_b);
			}
		}
	}

	// 获取对战的详情
	private void loadDetailData() {
		// Without a token the user is sent to login and the screen stays empty.
		if (StringUtil.isNull(Constants.token)) {
			HttpUtil.isLogin(PKNewResultActivity.this,
					Constants.TOAST_DESC_NOLOGIN, false);
		} else {

			Map<String, String> params = new HashMap<String, String>();
			String url = "http://203.0.113.1:8080/game/fight/detail"
					+ "?appid=YOUR_APP_ID";
			params.put("token", Constants.token);
			params.put("fightId", resultId);
			dataModel.doLoginAction(url, params);
		}

	}

	/**
	 * Called from the continue button and from the handler; requests a new fight allocation with
	 * only the token.
	 */
	public void pickStar() {
		if (StringUtil.isNull(Constants.token)) {
			HttpUtil.isLogin(PKNewResultActivity.this,
					Constants.TOAST_DESC_NOLOGIN, false);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			String url = "http://203.0.113.1:8080/game/fight/allocation"
					+ "?appid=YOUR_APP_ID";
			params.put("token", Constants.token);
			dataModel.doLoginAction(url, params);
		}

	}

	/**
	 * 退出PK
	 */
	private void quitPk(String fid) {
		// Sends the fight id chosen in the dialog to the abandon endpoint; the reply only produces
		// a toast.
		if (StringUtil.isNull(Constants.token)) {
			HttpUtil.isLogin(PKNewResultActivity.this,
					Constants.TOAST_DESC_NOLOGIN, false);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			String url = "http://203.0.113.1:8080/game/fight/abandon"
					+ "?appid=YOUR_APP_ID";
			params.put("token", Constants.token);
			params.put("fightId", fid);
			dataModel.doLoginAction(url, params);
		}

	}

	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		// Code 1 means success and -2 sends the user to login; which branch runs depends on which
		// request URL the reply belongs to.
		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
		if (url.contains("/game/fight/allocation")) {

			if (modelJsonResult.getCode() == 1) {
				ModelSendFight modelSendFight = modelJsonResult
						.getResult(ModelSendFight.class);
				// A successful reply with no fight shows a type 2 failure dialog; otherwise the
				// fight is shown in a dialog whose choice returns through handler.
				if (modelSendFight == null) {
					DialogUtil.pkfail(PKNewResultActivity.this, 2, handler);
				} else {
					// 弹出
					DialogUtil.pk1(PKNewResultActivity.this, modelSendFight,
							handler);
				}

			} else {
				if (modelJsonResult.getCode() == -2) {
					HttpUtil.isLogin(PKNewResultActivity.this,
							modelJsonResult.getDesc(), true);
				}
			}
		} else if (url.contains("/game/fight/abandon")) {
			// The screen stays open whether giving up succeeds or fails.
			if (modelJsonResult.getCode() == 1) {
				Toast.makeText(PKNewResultActivity.this, "放弃成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(PKNewResultActivity.this, "放弃失败",
						Toast.LENGTH_SHORT).show();
				if (modelJsonResult.getCode() == -2) {
					HttpUtil.isLogin(PKNewResultActivity.this,
							modelJsonResult.getDesc(), true);
				}
			}
		} else if (url.contains("/game/fight/detail")) {
			if (modelJsonResult.getCode() == 1) {
				// The fetched result replaces model and the screen is drawn; on failure the
				// server's description is shown instead.
				model = modelJsonResult
						.getResult(ModelFightResult.class);
				initView();
			} else {
				Toast.makeText(PKNewResultActivity.this,
						modelJsonResult.getDesc(), Toast.LENGTH_SHORT).show();
				if (modelJsonResult.getCode() == -2) {
					HttpUtil.isLogin(PKNewResultActivity.this,
							modelJsonResult.getDesc(), true);
				}
			}
		}
	}

}
