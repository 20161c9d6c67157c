/*
 * Shows one item's detail page in a web view and lets the user share it. onCreate reads the
 * serialized ZhongcouDeatil from the "deatil" extra and loads its URL. clickshare builds a
 * OnekeyShare dialog from the same object's id and subject. The activity is its own share callback
 * and reports success or error with a toast.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.victor.zhongchou.entity.ZhongcouDeatil;
import com.victor.zhongchou.util.StringUtil;
import com.victor.zhongchou.widget.ProgressWebView;

import java.util.HashMap;

public class ZhongcouDescActivity extends Activity implements
		PlatformActionListener {
	private ProgressWebView webView1;
	/**
	 * Stays null when the extra is missing, in which case no page loads and the share button does
	 * nothing.
	 */
	private ZhongcouDeatil deatil = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zc_desc);
		ZhongChouApplication.getInstance().add(this);
		webView1 = (ProgressWebView) findViewById(R.id.webView1);
		deatil = (ZhongcouDeatil) getIntent().getSerializableExtra("deatil");
		if(deatil != null){
			System.out.println(deatil.getUrl());
			intro(deatil.getUrl());
		}
	}
	public void back(View v){
		finish();
	}
	private void intro(String ruleUrl) {
		// A URL that StringUtil.isNull rejects is skipped, which leaves the web view empty.
		if (!StringUtil.isNull(ruleUrl)) {
			webView1.loadUrl(ruleUrl);
			WebSettings webSettings = webView1.getSettings();
			// 让内容自适应屏幕
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);

		}
	}

	/**
	 * 点击分享
	 * 
	 * @param v
	 */
	public void clickshare(View v) {
		if (deatil != null) {
			showShare();
		}
	}

	private void showShare() {
		// The shared link is built from the item's fincId on the server's detail page, not taken
		// from the URL loaded in the web view.
		String url = "http://203.0.113.10:8080/front/finc/page/detail?fincid="+deatil.getFincId();
		// The share SDK is set up again on every share, just before the dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(deatil.getSubject());
		oks.setTitleUrl(url);
		// The same promotional line is used as both the share text and the comment.
		oks.setText("还在为面膜参差不齐的品质担忧吗？面膜检测众筹来啦，快快参与进来，让数字告诉我们谁是李逵？谁又是李鬼？");
		oks.setImageUrl("http://203.0.113.10:8080/resources/web/images/zhongchou_logo.png");
		oks.setUrl(url);
		oks.setComment("还在为面膜参差不齐的品质担忧吗？面膜检测众筹来啦，快快参与进来，让数字告诉我们谁是李逵？谁又是李鬼？");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		// 启动分享GUI
		oks.setCallback(this);
		oks.show(this);
	}

	/**
	 * A cancelled share is silent, with no toast.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		
		Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
	}
}
