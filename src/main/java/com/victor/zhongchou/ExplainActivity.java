/*
 * Web page screen whose title is picked from titles by the exType extra (default 1), and whose
 * content is loaded from the url extra.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.victor.zhongchou.widget.ProgressWebView;

/**
 * 说明页: 1 积分与会员等级, 2 PK规则, 3 众筹规则
 */
public class ExplainActivity extends Activity {
	private final String[] titles = {"积分与会员等级说明", "PK规则说明", "众筹规则说明"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_web_page);
		ZhongChouApplication.getInstance().add(this);
		// exType is 1-based, so exType 2 selects titles[1].
		int exType = getIntent().getIntExtra("exType", 1);
		((TextView) findViewById(R.id.tv_activity_title)).setText(titles[exType - 1]);
		ProgressWebView webView1 = (ProgressWebView) findViewById(R.id.webView1);
		webView1.getSettings().setUseWideViewPort(true);
		webView1.getSettings().setLoadWithOverviewMode(true);
		webView1.getSettings().setJavaScriptEnabled(true);
		webView1.loadUrl(getIntent().getStringExtra("url"));
	}

	public void back(View v) {
		finish();
	}
}
