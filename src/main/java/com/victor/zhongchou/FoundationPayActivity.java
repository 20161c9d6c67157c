/*
 * Screen that reads an amount and posts it with the token to create an order. It passes the
 * returned order string to PayTask.pay and opens PayResultActivity with the result status. The
 * static activity field lets close() finish the latest instance from outside. Code -2 replies go
 * to HttpUtil.isLogin, and other failures show the server's desc.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.StringUtil;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 基金持有: 下单并支付, 结果见PayResultActivity
 */
public class FoundationPayActivity extends Activity implements BusinessResponses {
	/**
	 * Set in every onCreate, so close() finishes whichever instance was created last.
	 */
	private static Activity activity;
	private EditText et_money;
	private DataModels dataModel;
	private Dialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foundation_pay_page);
		activity = this;
		ZhongChouApplication.getInstance().add(this);
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "正在下单...");
		((TextView) findViewById(R.id.tv_activity_title)).setText("立即持有");
		((TextView) findViewById(R.id.tv_rate)).setText("兑换比例 1:" + getIntent().getIntExtra("exchangeRate", 0));
		et_money = (EditText) findViewById(R.id.et_money);
	}

	/**
	 * 关闭支付页(支付结果页返回时调用)
	 */
	public static void close() {
		activity.finish();
	}

	public void back(View v) {
		finish();
	}

	/**
	 * 立即支付
	 */
	public void pay(View v) {
		String money = et_money.getText().toString().trim();
		// The amount must be a positive whole number; for example, "0" or an empty field shows the
		// prompt and sends nothing.
		if (StringUtil.isNull(money) || Integer.valueOf(money) <= 0) {
			Toast.makeText(this, "请输入持有金额", Toast.LENGTH_SHORT).show();
			return;
		}
		if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/order/create.do?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		// The trimmed text is sent as typed, not the parsed value, so "007" goes out as "007".
		params.put("money", money);
		dataModel.doLoginAction(url, params);
	}

	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		ModelJsonResult mj = ModelJsonResult.fromJson(jsonStr);
		if (url.contains("/order/create.do")) {
			if (mj.getCode() == 1) {
				String resultStatus = new PayTask(this).pay((String) mj.getResult());
				// The status is passed on unchecked, so PayResultActivity decides whether the
				// payment succeeded; this screen stays open underneath.
				startActivity(new Intent(this, PayResultActivity.class).putExtra("resultStatus", resultStatus));
			} else if (mj.getCode() == -2) {
				HttpUtil.isLogin(FoundationPayActivity.this, mj.getDesc(), true);
			} else {
				Toast.makeText(this, mj.getDesc(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
