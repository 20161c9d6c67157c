/*
 * Completes a WeChat login inside the WeChat callback activity. handleIntent reads the SendAuth
 * response from each incoming intent. On success, the returned code is exchanged for an access
 * token by an HTTP GET, whose JSON body is parsed into a WeChatEntity and handed back to the
 * main-thread handler. An openid, if present, is sent to the sign-on endpoint through DataModels.
 * OnMessageResponse then stores the session in Constants, broadcasts LOGIN and closes the
 * activity.
 */
package com.victor.zhongchou.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.ab.http.AbBinaryHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.victor.zhongchou.LoginActivity;
import com.victor.zhongchou.MainTabActivity;
import com.victor.zhongchou.entity.WeChatEntity;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.NetUtil;
import com.victor.zhongchou.util.StringUtil;
import com.victor.zhongchou.util.ZhongChouUtils;
import com.misavan.util.JsonBinder;
import com.misavan.webcommon.model.ModelJsonResult;
import com.misavan.webcommon.model.session.AccountSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class WXEntryActivity extends WechatHandlerActivity   implements BusinessResponses {
	private static final int URL_WECHAT = 3;
	private static final String URL_WEIXIN = "https://api.weixin.qq.com/sns/oauth2/access_token";
	private static final int TIME_OUT = 10000;
	/**
	 * Set from outside; the value "MY" makes a successful login reopen MainTabActivity.
	 */
	public static String type="";
	private AbHttpUtil mAbHttpUtil;
	private WeChatEntity weChatEntity = null;
	private DataModels dataModel;
	private String openid = "";
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {

		// A request started from WeChat just brings this app's launcher activity forward.
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}

	/***
	 * 微信发送请求到第三方应用时，会回调到该方法
	 */
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case URL_WECHAT:
					weChatEntity = (WeChatEntity) msg.obj;
					// Without an openid there is nothing to sign on with, so the activity closes.
					if(weChatEntity != null && !StringUtil.isNull(weChatEntity.getOpenid())){
						openid = weChatEntity.getOpenid();
						signon(openid, "oauth.weixin");
					}else{
						finish();
					}
					break;
				case -1:
					finish();
					break;
			}
		}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// handleIntent runs before dataModel exists; signon only runs later, from the handler
		// after the HTTP reply, by which time onCreate has finished.
		handleIntent(getIntent());
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
	};

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	};

	/*
	 * 微信认证返回
	 */
	private void handleIntent(Intent intent) {
		LoginActivity.isClick = true;
		SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
		// Codes other than 0, -2 and -4 neither start a login nor close the activity.
		if (resp.errCode == 0) { // 如果错误码是0 则是登陆成功
			weChatLogin(resp.code); // 获取access code的网络请求
		} else if (resp.errCode == -2) { // 用户取消了分享
			Toast.makeText(WXEntryActivity.this, "发送取消", Toast.LENGTH_SHORT)
					.show();
			this.finish();
		} else if (resp.errCode == -4) { // 用户拒绝了授权
			Toast.makeText(WXEntryActivity.this, "发送被拒绝", Toast.LENGTH_SHORT)
					.show();
			this.finish();

		}
	}

	private void weChatLogin(String code) {

		AbRequestParams params = new AbRequestParams();
		// All values go in the query string, so params stays empty.
		String url = URL_WEIXIN
				+ "?appid="
				+ "YOUR_WECHAT_APP_ID"
				+ "&secret="
				+ "YOUR_WECHAT_APP_SECRET"
				+ "&code="
				+ code
				+ "&grant_type=authorization_code";
		httpGet(URL_WECHAT, url, params);

	}

    /**
	 * 单点登录接口
	 */
	private void signon(String authValue,String vType) {
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.1:8080/auth/signon?appid=1234567890";
    	// valueTypeCode "oauth.weixin" marks authValue as a WeChat openid; devid and devsys
    	// describe the device.
    	params.put("devid", Constants.GETUI_CLIENT_ID);
		params.put("devsys","android");
		params.put("authValue", authValue);
		params.put("valueTypeCode", vType);
		dataModel.doLoginAction(url, params);
	}

	private void httpGet(final int type, String url, AbRequestParams params) {
		Log.i("TAG", "*******httpGet**************");
		// When offline, only a toast is shown and no message is posted, so the activity stays
		// open.
		if(NetUtil.isConnnected(this)){
			mAbHttpUtil.setTimeout(TIME_OUT);
			mAbHttpUtil.setDebug(true);
			mAbHttpUtil.get(url, params, new BinaryHttpResponseListener(handler, type));
		}else{
			Toast.makeText(WXEntryActivity.this, "网络连接异常！", Toast.LENGTH_SHORT).show();
		}

	}
	private class BinaryHttpResponseListener extends AbBinaryHttpResponseListener{
		private Handler targetHandler;
		private int flag;
		public BinaryHttpResponseListener(Handler handler,int flag){
			targetHandler = handler;
			this.flag = flag;
		}
		@Override
		public void onSuccess(int statusCode, byte[] content) { 
			Log.i("TAG", "*******onSuccess**************" + statusCode);
			// The body is decoded with the platform default charset; a null entity makes the
			// handler finish.
			WeChatEntity baseEntity = JsonBinder.buildNonEmptyBinder().fromJson(new String(content), WeChatEntity.class);

			// arg1 carries the HTTP status and obj carries the parsed entity.
			targetHandler.obtainMessage(flag, statusCode, 0, baseEntity).sendToTarget();		
		}
		@Override
		public void onFailure(int statusCode, String content, Throwable e) {
			// A status of 900 adds a timeout toast; every failure then posts -1, which finishes
			// the activity.
			if(statusCode == 900){
				Toast.makeText(WXEntryActivity.this, "连接超时！", Toast.LENGTH_SHORT).show();
			}
			targetHandler.sendEmptyMessage(-1);
		}
		@Override
		public void onStart() {
			targetHandler.sendEmptyMessage(-2);
		}
		@Override
		public void onFinish() {
			targetHandler.sendEmptyMessage(-3);
		}
	}
	@Override
	public void OnMessageResponse(String url, String jo, AjaxStatus status) throws JSONException {

		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jo);
		final AccountSession accountSession = modelJsonResult.getResult(AccountSession.class);
		// Code 1 means sign-on succeeded; any other code shows the server's description and keeps
		// the activity open.
		if(modelJsonResult.getCode() == 1){

			Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
			// The session goes into static Constants fields and through ZhongChouUtils.addDate,
			// and then the LOGIN action is broadcast.
			Constants.token = accountSession.getToken().getToken();
			Constants.userId = "" + accountSession.getUserId();
			Constants.point = accountSession.getIntegral();
			ZhongChouUtils.addDate(this,accountSession);
			sendBroadcast(new Intent("LOGIN"));
			if(!StringUtil.isNull(type)&&"MY".equals(type)){
				Intent intent = new Intent(WXEntryActivity.this,MainTabActivity.class);
				intent.putExtra("to_index", Constants.TO_INDEX_ONE);
				// REORDER_TO_FRONT brings an existing MainTabActivity forward instead of stacking
				// a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
			WXEntryActivity.this.finish();
		}else{
			Toast.makeText(this, modelJsonResult.getDesc(), Toast.LENGTH_SHORT).show();
		}
		return;
	}

}
