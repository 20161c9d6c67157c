/*
 * Order confirmation screen. It shows the subject plus the amount, reward and prompt from the
 * ModelToSupportFeedback in the intent. Paying sends these with the token to the server. A success
 * reply's result goes to PayTask.pay. Status 9000 broadcasts ZHONGCHOU_DETAIL and closes the
 * screen, and other statuses show a failure toast. Code -2 goes to HttpUtil.isLogin, and other
 * codes show the server's desc.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.misavan.appservice.model.product.ModelToSupportFeedback;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 确认订单: 支付成功后通知众筹详情页(ZHONGCHOU_DETAIL), 由其关闭本页
 */
public class ConfirmOrderActivity extends Activity implements BusinessResponses {
	/**
	 * Static reference to the latest instance, overwritten in each onCreate.
	 */
	public static Activity activity;
	private ModelToSupportFeedback feedback;
	private DataModels dataModel;
	private Dialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_order_page);
		activity = this;
		ZhongChouApplication.getInstance().add(this);
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		// Created once and reused for every pay tap; show is skipped while the dialog is already
		// up.
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "正在支付...");
		// The intent must carry a feedback extra, because the fields shown below and every pay
		// request read it.
		feedback = (ModelToSupportFeedback) getIntent().getSerializableExtra("feedback");
		((TextView) findViewById(R.id.tv_activity_title)).setText("确认订单");
		((TextView) findViewById(R.id.tv_subject)).setText(getIntent().getStringExtra("subject"));
		((TextView) findViewById(R.id.tv_money)).setText("￥" + feedback.getMoney());
		((TextView) findViewById(R.id.tv_reward)).setText("回报积分 " + feedback.getReturnIntegral()
				+ "，经验 " + feedback.getReturnExperience());
		((TextView) findViewById(R.id.tv_order_prompt)).setText(feedback.getOrderPrompt());
	}

	public void back(View v) {
		finish();
	}

	/**
	 * 确认支付
	 */
	public void pay(View v) {
		if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/finc/support/pay?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		// Numbers are sent as strings by appending an empty string.
		params.put("fincId", feedback.getFincId() + "");
		params.put("rewardRatioId", feedback.getRewardRatioId() + "");
		params.put("money", feedback.getMoney() + "");
		dataModel.doLoginAction(url, params);
	}

	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		ModelJsonResult mj = ModelJsonResult.fromJson(jsonStr);
		if (url.contains("/finc/support/pay")) {
			if (mj.getCode() == 1) {
				// Here the result must be a JSON string, because it is cast to String and handed
				// to PayTask.pay unchanged.
				String resultStatus = new PayTask(this).pay((String) mj.getResult());
				if ("9000".equals(resultStatus)) {
					// Only 9000 counts as success; the broadcast is sent before this screen
					// finishes.
					sendBroadcast(new Intent("ZHONGCHOU_DETAIL"));
					finish();
				} else {
					Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				}
			} else if (mj.getCode() == -2) {
				// -2 is the server's login-expired code, and HttpUtil.isLogin receives the desc
				// text.
				HttpUtil.isLogin(ConfirmOrderActivity.this, mj.getDesc(), true);
			} else {
				Toast.makeText(this, mj.getDesc(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
