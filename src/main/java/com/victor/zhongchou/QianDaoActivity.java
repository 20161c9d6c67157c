/*
 * Check-in screen. On creation it shows a login prompt when there is no token; otherwise it asks
 * the server whether the user has already checked in and how many points a check-in gives. It also
 * loads an optional URL from the intent into a transparent WebView and shows the stored point
 * total and avatar. Tapping the check-in area posts the sign request, and success adds the
 * returned points to Constants.point, saves them and disables the area. A share button opens the
 * one-key share sheet, and a completed share is reported to the server. OnMessageResponse tells
 * all replies apart by URL.
 */
package com.victor.zhongchou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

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
import com.misavan.appservice.model.account.ModelSign;
import com.misavan.webcommon.model.ModelJsonResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 签到页面
 */
public class QianDaoActivity extends Activity implements BusinessResponses {
	private DataModels dataModel;
	/**
	 * Each of verifyQiandao and qiandao creates a new dialog, and every response dismisses
	 * whichever is current; the share report creates none.
	 */
	private Dialog mLoadingDialog;
	private TextView jifen_t, jifen_add;
	private LinearLayout jifen_lay;
	// 头像
	private CircleImageView user_img;
	private String head_icon = "";

	private WebView webView1;
	//签到true,没有签到false
	private boolean isQiandao=false;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiandao_page);
		ZhongChouApplication.getInstance().add(this);
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		jifen_t = (TextView) findViewById(R.id.jifen_t);
		// 头像
		user_img = (CircleImageView) findViewById(R.id.user_img);
		// 签到
		jifen_add = (TextView) findViewById(R.id.jifen_add);
		jifen_lay = (LinearLayout) findViewById(R.id.jifen_lay);
		head_icon = (String) SharedPreferencesUtil.getData(this, "headIcon",
				"");
		webView1=(WebView) findViewById(R.id.webView1);
		webView1.setBackgroundColor(getResources().getColor(
				R.color.transparency));
		webView1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		WebSettings settings = webView1.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		//是否已签到
		verifyQiandao();
		// verifyQiandao only sends the request, so the state initVIew applies next is later
		// replaced when the /user/sign/page reply sets clickability and background.
		initWebView();
		initVIew();
	}

	private void initVIew() {
		jifen_t.setText(Constants.point + "积分");
		if (!StringUtil.isNull(head_icon)) {
			ImageLoaderUtil.displayHead(this, head_icon, user_img);
		}
		if(isQiandao){
			jifen_lay.setClickable(false);
			jifen_lay.setBackgroundResource(R.drawable.qiandao_b);
		}else{
			jifen_lay.setClickable(true);
		}
		
	}

	public void back(View v) {
		finish();
	}

	// 签到
	public void qiandao(View v) {
		qiandao();
	}

	// 【分享获取积分】页面
	public void toSharePage(View v) {
		showShare();
	}

	@SuppressLint("SdCardPath")
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle("示例应用");
		// 在朋友圈、微信、空间微博使用
		oks.setTitleUrl("http://203.0.113.10:8080/front/app/share");
		// 新浪微博、微信相册、
		oks.setText("及时获取食品、日用品的质量信息，赶快关注“示例应用”并下载APP吧！");
		// A local logo at this path is shared when it exists; otherwise the remote image URL is
		// used.
		File file = new File("/sdcard/DCIM/zhongchou_logo.png");
		// image在新浪微博使用
		if (!file.exists()) {
			oks.setImageUrl("http://203.0.113.10:8080/resources/web/images/zhongchou_logo.jpg");
		} else {
			// 也可以设置分享图片的路径
			oks.setImagePath("/sdcard/DCIM/zhongchou_logo.png");
		}
		oks.setUrl("http://203.0.113.10:8080/front/app/share");
		oks.setComment("及时获取食品、日用品的质量信息，赶快关注“示例应用”并下载APP吧！");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://203.0.113.10:8080/front/app/share");
		oks.setCallback(new OneKeyShareCallback());
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Shows a toast for each share outcome, and on completion also reports the share to
	 * /user/share/app with the token; that reply is ignored.
	 */
	class OneKeyShareCallback implements PlatformActionListener {
		@Override
		public void onCancel(Platform arg0, int arg1) {
			Toast.makeText(QianDaoActivity.this, "分享取消", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			Toast.makeText(QianDaoActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
			Map<String, String> params = new HashMap<String, String>();
			String url = "http://203.0.113.10:8080/user/share/app?appid=YOUR_APP_ID";
			params.put("token", Constants.token);
			dataModel.doLoginAction(url, params);
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			Toast.makeText(QianDaoActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void qiandao() {
		// A new loading dialog replaces the field before the sign request, so the response handler
		// dismisses this one.
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "签到...");
		mLoadingDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/user/sign?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		dataModel.doLoginAction(url, params);
	}

	private void verifyQiandao() {
		// Without a token only the login prompt appears; no request is sent and no dialog is
		// shown.
		if (StringUtil.isNull(Constants.token)) {
			HttpUtil.isLogin(this, Constants.TOAST_DESC_NOLOGIN, false);
		} else {
			mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");
			mLoadingDialog.show();
			Map<String, String> params = new HashMap<String, String>();
			String url = "http://203.0.113.10:8080/user/sign/page?appid=YOUR_APP_ID";
			params.put("token", Constants.token);
			dataModel.doLoginAction(url, params);
		}

	}

	
	private void initWebView() {
			// The URL extra is optional; when it is null or empty the WebView stays blank.
			String url = getIntent().getStringExtra("url");
			 if (!StringUtil.isNull(url)) {
				webView1.loadUrl(url);
				webView1.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			 }
	}

	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
		// Checked before the "/user/sign" branch because this URL also contains "/user/sign"; in
		// the other order, page replies would be handled as check-in results.
		if (url.contains("/user/sign/page")) {
			if (modelJsonResult.getCode() == 1) {
				ModelSign modelSign = modelJsonResult
						.getResult(ModelSign.class);
				// Shows the reward a check-in gives and greys out the area when the server reports
				// the user has already checked in.
				jifen_add.setText("+" + modelSign.getSignIntegral());
				// 签到！签到了变灰
				if(modelSign.isSign()){
					jifen_lay.setClickable(false);
					jifen_lay.setBackgroundResource(R.drawable.qiandao_b);
				}else{
					jifen_lay.setClickable(true);
				}
			} else {
				if (modelJsonResult.getCode() == -2) {
					HttpUtil.isLogin(this, modelJsonResult.getDesc(), true);
				}
			}
		}else if (url.contains("/user/share/app")) {
			// 分享结果不做处理

		}else if (url.contains("/user/sign")) {
			if (modelJsonResult.getCode() == 1) {
				// The result is the points earned; for example, 120 points plus 5 gives 125, which
				// is shown as "125积分" and saved under "point".
				int ret = (Integer) modelJsonResult.getResult();
				jifen_add.setText("+" + ret);
				Constants.point += ret;
				SharedPreferencesUtil.saveData(this, "point", Constants.point);
				jifen_t.setText(Constants.point + "积分");
				Toast.makeText(this, modelJsonResult.getDesc(),
						Toast.LENGTH_SHORT).show();
				jifen_lay.setBackgroundResource(R.drawable.qiandao_b);
				jifen_lay.setClickable(false);
			} else {
				// Code -2 opens the login prompt, and any other failure code shows a generic
				// failure toast.
				if (modelJsonResult.getCode() == -2) {
					HttpUtil.isLogin(this, modelJsonResult.getDesc(), true);
				} else {
					Toast.makeText(this, "签到失败", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}
	
	

}
