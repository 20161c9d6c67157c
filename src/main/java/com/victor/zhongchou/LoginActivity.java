/*
 * Login screen offering phone login, registration, QQ login and WeChat login. A QQ login yields an
 * openid, which signon posts to the auth server through dataModel. The reply comes back in
 * OnMessageResponse: on success it stores the session values in Constants and broadcasts "LOGIN".
 * The screen's own receiver finishes it on any "LOGIN" broadcast. The static isClick flag blocks
 * repeat taps on the QQ and WeChat rows while a third-party login is pending. For WeChat, the
 * launch type is handed to WXEntryActivity through that class's static field.
 */
package com.victor.zhongchou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.StringUtil;
import com.victor.zhongchou.util.ZhongChouUtils;
import com.victor.zhongchou.wxapi.WXEntryActivity;
import com.misavan.webcommon.model.ModelJsonResult;
import com.misavan.webcommon.model.session.AccountSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 登录页面
 * 
 * 
 */

public class LoginActivity extends Activity implements BusinessResponses {
	private DataModels dataModel;
	private LinearLayout ll_tel;
	private LinearLayout ll_qq;
	private LinearLayout ll_wchat;// 微信
	private LinearLayout ll_register;// 注册

	/**
	 * Launch extra "type", which may be null. The value "MY" is forwarded to phone login as
	 * "flag", and after a successful login it sends the user back to MainTabActivity's user tab.
	 */
	private String type = "";
	/**
	 * True while a QQ or WeChat tap is accepted; cleared on tap and set true again in onCreate and
	 * by BaseUiListener on cancel, error or a response without "openid".
	 */
	public static boolean isClick = true;

	private Tencent mTencent;
	private IWXAPI mWeixinAPI;

	/**
	 * Latest created instance; onDestroy clears it only if it still points to the instance being
	 * destroyed, so a newer one is kept.
	 */
	public static Activity activity;

	private MyReceiver mMyReceiver;

	/**
	 * isExit and isUser come from launch extras; if either is true, back() broadcasts
	 * "EXIT_LOAGIN", which MainTabActivity handles by switching to tab 0.
	 */
	private boolean isExit = false;
	private boolean isUser = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_page);
		activity = this;
		ZhongChouApplication.getInstance().add(this);
		type = getIntent().getStringExtra("type");
		dataModel = new DataModels(this);
		// Makes this activity the receiver of doLoginAction replies via OnMessageResponse.
		dataModel.addResponseListener(this);
		ll_tel = (LinearLayout) findViewById(R.id.ll_tel);
		ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
		ll_wchat = (LinearLayout) findViewById(R.id.ll_wchat);
		ll_register = (LinearLayout) findViewById(R.id.ll_register);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(mOnClickListener);
		ll_qq.setOnClickListener(mOnClickListener);
		ll_wchat.setOnClickListener(mOnClickListener);
		ll_tel.setOnClickListener(mOnClickListener);
		ll_register.setOnClickListener(mOnClickListener);
		// Static field may still be false from an earlier instance, so it is re-armed here.
		isClick = true;
		ZhongChouUtils.showMessageDialog(LoginActivity.this, null, "未登录，请先登录!", "确定");
		isExit = getIntent().getBooleanExtra("isexit", false);
		isUser = getIntent().getBooleanExtra("isUser", false);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver();
	}

	private ImageView back = null;
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				back();
				break;

			case R.id.ll_tel:
				loginWithPhone();
				break;

			case R.id.ll_qq:
				if (isClick) {
					loginQQ();

					isClick = false;
				}

				break;

			case R.id.ll_wchat:
				if (isClick) {
					// 查看是否安装微信客户端
					WXEntryActivity.type = type;
					loginWithWeixin();
					isClick = false;
				}

				break;
			case R.id.ll_register:
				register();
				break;
			}
		}
	};

	public void back() {
		// Plain back just finishes; the broadcast is sent only when the screen was opened with
		// "isexit" or "isUser".
		if (isExit || isUser) {
			sendBroadcast(new Intent("EXIT_LOAGIN"));
		}
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Handled on key down only; the event is still passed on to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			back();
		}
		return super.dispatchKeyEvent(event);
	}

	public void loginWithPhone() {
		Intent intent = new Intent(this, PhoneLoginWizardActivity.class);
		intent.putExtra("type", "login");
		intent.putExtra("fromMe", "yes");
		// Only "MY" is forwarded; any other or null type sends no "flag" extra.
		if (!StringUtil.isNull(type) && "MY".equals(type)) {
			intent.putExtra("flag", type);
		}
		startActivity(intent);
	}

	public void register() {
		Intent intent = new Intent(this, PhoneLoginWizardActivity.class);
		intent.putExtra("type", "register");
		startActivity(intent);
	}

	private class BaseUiListener implements IUiListener {
		@Override
		public void onCancel() {
			isClick = true;
		}

		@Override
		public void onComplete(Object response) {

			try {
				// The SDK response is read as a JSON object; a missing "openid" throws
				// JSONException, which re-enables the login buttons.
				JSONObject jsonObj = (JSONObject) response;
				String openid = jsonObj.getString("openid");
				// "oauth.qq" tells the server the credential is a QQ openid.
				signon(openid, "oauth.qq");
			} catch (JSONException e) {
				isClick = true;
				e.printStackTrace();
			}
		}

		@Override
		public void onError(UiError arg0) {
			isClick = true;
		}
	}

	/**
	 * Builds the sign-on form (device id, platform "android", credential value and its type code)
	 * and posts it; the reply arrives asynchronously in OnMessageResponse.
	 */
	private void signon(String value, String type) {
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/auth/signon?appid=1234567890";
		params.put("devid", Constants.GETUI_CLIENT_ID);
		params.put("devsys", "android");

		params.put("authValue", value);
		params.put("valueTypeCode", type);
		dataModel.doLoginAction(url, params);

	}

	@SuppressLint("InlinedApi")
	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
		AccountSession accountSession = modelJsonResult
				.getResult(AccountSession.class);

		// Code 1 means success; any other code shows the server's desc text and leaves the screen
		// open.
		if (modelJsonResult.getCode() == 1) {
			finish();
			Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();

			// Session values go into static Constants fields, where other screens read them.
			Constants.token = accountSession.getToken().getToken();
			Constants.userId = accountSession.getUserId() + "";
			Constants.point = accountSession.getIntegral();
			ZhongChouUtils.addDate(LoginActivity.this, accountSession);

			// Also reaches this activity's MyReceiver, which calls finish again.
			sendBroadcast(new Intent("LOGIN"));
			// For "MY", the tab activity is brought forward with to_index TO_INDEX_ONE, which its
			// onResume maps to tab 4.
			if (!StringUtil.isNull(type) && "MY".equals(type)) {
				Intent intent = new Intent(this, MainTabActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("to_index", Constants.TO_INDEX_ONE);
				startActivity(intent);
			}

		} else {
			Toast.makeText(this, modelJsonResult.getDesc(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	// 微信登录
	public void loginWithWeixin() {

		// The API object is created once per activity instance and reused on later taps.
		if (mWeixinAPI == null) {
			// 通过appId得到IWXAPI这个对象
			mWeixinAPI = WXAPIFactory.createWXAPI(LoginActivity.this,
					"YOUR_WECHAT_APP_ID", false);
		}
		// The auth request is sent only when the client app is installed; otherwise a toast is
		// shown.
		if (mWeixinAPI.isWXAppInstalled()) {
			mWeixinAPI.registerApp("YOUR_WECHAT_APP_ID");
			// 用户授权
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			mWeixinAPI.sendReq(req);
		} else {

			Toast.makeText(this, "手机未安装手机客户端，请安装后再使用微信登录",
					Toast.LENGTH_SHORT).show();
		}
	}

	// QQ登录
	public void loginQQ() {
		String appId = "YOUR_QQ_APP_ID";
		// A new instance is created on each tap, and the result is delivered to a fresh
		// BaseUiListener.
		mTencent = Tencent.createInstance(appId, getApplicationContext());
		mTencent.login(this, "all", new BaseUiListener());

	}

	@Override
	protected void onDestroy() {

		unregisterReceiver(mMyReceiver);
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	private void registerReceiver() {
		mMyReceiver = new MyReceiver();

		IntentFilter filter = new IntentFilter();
		// Priority affects ordering only for ordered broadcasts.
		filter.setPriority(1000);
		filter.addAction("LOGIN");
		registerReceiver(mMyReceiver, filter);
	}

	/**
	 * Plain holder for an app's icon, package name, label and launcher class name.
	 */
	class AppInfo {

		private Drawable appIcon;
		private String appPkgName;
		private String appName;
		private String appLauncherClassName;

		public Drawable getAppIcon() {
			return appIcon;
		}

		public void setAppIcon(Drawable appIcon) {
			this.appIcon = appIcon;
		}

		public String getAppPkgName() {
			return appPkgName;
		}

		public void setAppPkgName(String appPkgName) {
			this.appPkgName = appPkgName;
		}

		public String getAppName() {
			return appName;
		}

		public void setAppName(String appName) {
			this.appName = appName;
		}

		public String getAppLauncherClassName() {
			return appLauncherClassName;
		}

		public void setAppLauncherClassName(String appLauncherClassName) {
			this.appLauncherClassName = appLauncherClassName;
		}

	}

	/**
	 * Closes the login screen whenever a "LOGIN" broadcast arrives.
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("LOGIN".equals(intent.getAction())) {
				finish();
			}
		}

	}
}
