/*
 * Fund home screen. On creation it binds the views, configures the WebView, then requests the fund
 * figures with the session token. The reply sets the total and pending-income texts, stores
 * exchangeRate and, when a path is given, loads that page into the WebView. The hold button passes
 * the stored exchangeRate to FoundationPayActivity, so the value sent depends on whether the reply
 * has arrived.
 */
package com.victor.zhongchou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.entity.FoundationIndexBean;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.StringUtil;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 基金首页
 *
 */
public class FoundationIndexActivity extends Activity implements BusinessResponses{
	private ImageView iv_back;//返回
	private TextView tv_head_name;
	private TextView tv_all_foundation;//总基金
	private TextView tv_outup_money;//待提取收益
	private TextView tv_hold_btn;//立即持有
	private Dialog mLoadingDialog;
	private DataModels dataModel;
	private WebView webView1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foundation);

		// init must run first, because loadFoundation uses dataModel and mLoadingDialog, which are
		// created there.
		init();
		loadFoundation();
	}

	private void init(){
		// findView comes first because initWebView uses webView1, which findView assigns.
		findView();
		initWebView();
		mLoadingDialog = DialogUtil.getLoadingDialog(FoundationIndexActivity.this, "加载中...");
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		tv_head_name.setText(R.string.foundation_inddex);
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	private void initWebView(){
		// Wide viewport with overview mode scales the loaded page to the screen width. JavaScript
		// is enabled for the page loaded from the server-supplied path.
		webView1.getSettings().setUseWideViewPort(true);
		webView1.getSettings().setLoadWithOverviewMode(true);
		webView1.getSettings().setJavaScriptEnabled(true);
	}
	/**
	 * findview
	 */
	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_head_name = (TextView) findViewById(R.id.tv_activity_title);
		tv_all_foundation = (TextView) findViewById(R.id.tv_all_foundation);
		tv_outup_money = (TextView) findViewById(R.id.tv_outup_money);
		tv_hold_btn = (TextView) findViewById(R.id.tv_hold_btn);
		webView1 = (WebView) findViewById(R.id.webView1);
		
		iv_back.setOnClickListener(clickListener);
		tv_hold_btn.setOnClickListener(clickListener);
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener clickListener =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_hold_btn:
				// Before the reply arrives exchangeRate is still 0, and that 0 is what
				// FoundationPayActivity receives.
				startActivity(new Intent(FoundationIndexActivity.this, FoundationPayActivity.class).putExtra("exchangeRate", exchangeRate));
				break;
			case R.id.iv_back:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 访问服务器获取基金数据
	 */
	private void loadFoundation() {
		if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		// Unlike the feedback screens, this request is sent without a StringUtil.isNull check on
		// the token.
		String url = "http://203.0.113.10:8080/order/index.do?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		dataModel.doLoginAction(url, params);
	}

	/**
	 * Integer rate taken from the index reply and sent on as an int extra; it stays 0 until the
	 * reply arrives.
	 */
	private int exchangeRate = 0;
	@Override
	public void OnMessageResponse(String url, String jsonStr,
			AjaxStatus status) throws JSONException {
		if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		ModelJsonResult mj = ModelJsonResult.fromJson(jsonStr);
		if (url.contains("/order/index.do")) {
			// Only code 1 is handled. Other codes, including -2, leave the layout's texts and
			// exchangeRate unchanged.
			if (null != mj && mj.getCode() == 1) {
				FoundationIndexBean foundationIndexBean = mj.getResult(FoundationIndexBean.class);
				if (null != foundationIndexBean) {
					// Concatenating with an empty string turns the numeric amounts into text for
					// setText.
					tv_all_foundation.setText(""+foundationIndexBean.getTotalAmount());
					tv_outup_money.setText(""+foundationIndexBean.getMoreAmount());
					exchangeRate = foundationIndexBean.getExchangeRate();
					String path = foundationIndexBean.getPath();
					// The null test is followed by StringUtil.isNull, so an empty path leaves the
					// WebView blank.
					if(null != path && !StringUtil.isNull(path)){
						webView1.loadUrl(path);
					}
				}
			} 
		}
	}
}
