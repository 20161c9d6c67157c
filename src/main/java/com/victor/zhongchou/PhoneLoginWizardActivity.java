/*
 * First step of phone login or registration: it checks the phone number and hands it to
 * PhoneLoginWizardActivity1 for the code step. The intent extra "type" picks the mode. For
 * registration next() opens the code page directly. Otherwise it first posts the number together
 * with this device's Android ID to the auth-value check endpoint and passes the result on as the
 * "pwd" extra. A broadcast on action "PHONE" finishes this page, and onDestroy unregisters that
 * receiver.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DeviceInfoHelper;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.StringUtil;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 手机登录/注册: 输入手机号
 */
public class PhoneLoginWizardActivity extends Activity implements BusinessResponses {
	private EditText et_phone;
	private DataModels dataModel;
	private Dialog mLoadingDialog;
	/**
	 * Only the exact value "register" selects registration; anything else, including null, takes
	 * the login path.
	 */
	private String type;
	/**
	 * Set in next() after validation and read by toCodePage.
	 */
	private String phone;
	private MyReceiver mMyReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_wizard_page);
		ZhongChouApplication.getInstance().add(this);
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		type = getIntent().getStringExtra("type");
		((TextView) findViewById(R.id.tv_activity_title)).setText("register".equals(type) ? "手机注册" : "手机登录");
		et_phone = (EditText) findViewById(R.id.et_phone);
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "请稍后...");
		mMyReceiver = new MyReceiver();
		registerReceiver(mMyReceiver, new IntentFilter("PHONE"));
	}

	public void back(View v) {
		finish();
	}

	/**
	 * 下一步: 注册直接发验证码; 登录先查此号是否绑定本机, 未绑定则走找回密码验证
	 */
	public void next(View v) {
		phone = et_phone.getText().toString().trim();
		if (!StringUtil.isHandset(phone)) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("register".equals(type)) {
			toCodePage(null);
		} else {
			if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
				mLoadingDialog.show();
			}
			Map<String, String> params = new HashMap<String, String>();
			String url = "http://203.0.113.10:8080/verify/authvalue/check?appid=YOUR_APP_ID";
			params.put("authValue", phone);
			params.put("authValueTypeCode", "mobile");
			// The device's Android ID is sent as authPwd, so the check is made for this number on
			// this device.
			params.put("authPwd", DeviceInfoHelper.getDevId(this));
			dataModel.doLoginAction(url, params);
		}
	}

	/**
	 * 去输入验证码
	 */
	private void toCodePage(String pwd) {
		Intent intent = new Intent(this, PhoneLoginWizardActivity1.class);
		intent.putExtra("phone", phone);
		intent.putExtra("type", type);
		// Passes the caller's "flag" extra through unchanged to the next step.
		intent.putExtra("flag", getIntent().getStringExtra("flag"));
		intent.putExtra("pwd", pwd);
		startActivity(intent);
	}

	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		ModelJsonResult mj = ModelJsonResult.fromJson(jsonStr);
		if (url.contains("/verify/authvalue/check")) {
			if (mj.getCode() == 1) {
				// The result is cast to Boolean. For example, true opens the code page with pwd
				// null, and false opens it with pwd "1".
				boolean isBound = (Boolean) mj.getResult();
				toCodePage(isBound ? null : "1");
			} else {
				Toast.makeText(this, mj.getDesc(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 登录/注册成功后关闭
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(mMyReceiver);
		super.onDestroy();
	}
}
