/*
 * Opens the address passed in the intent's url extra inside a ProgressWebView, with wide viewport,
 * overview mode and JavaScript turned on; back closes the screen.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.victor.zhongchou.widget.ProgressWebView;

public class NewsDetailActivity extends Activity{

	private ProgressWebView webView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_page);
		ZhongChouApplication.getInstance().add(this);
		webView1 = (ProgressWebView) findViewById(R.id.content);
		loadWebView();
	}
	
	private void loadWebView() {
		String url = getIntent().getStringExtra("url");
		webView1.loadUrl(url);
		webView1.getSettings().setUseWideViewPort(true);
		webView1.getSettings().setLoadWithOverviewMode(true);
		webView1.getSettings().setJavaScriptEnabled(true);
	}
	
	public void back(View v){
		this.finish();
	}
	

}
