/*
 * Screen with a title and a ProgressWebView. Given a non-empty url extra, it loads that page.
 * Otherwise it requests company information, then shows the subject as the title and the HTML
 * description in the web view. OnMessageResponse receives the reply, closes the loading dialog and
 * routes on the request URL.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.StringUtil;
import com.victor.zhongchou.widget.ProgressWebView;
import com.misavan.appservice.model.product.ModelCompanyInformation;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 关于我们/公司介绍: 有url则打开网页, 否则取公司信息
 */
public class CompanyInfoActivity extends Activity implements BusinessResponses {
	private ProgressWebView webView1;
	private TextView tv_head_name;
	private DataModels dataModel;
	private Dialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_web_page);
		ZhongChouApplication.getInstance().add(this);
		tv_head_name = (TextView) findViewById(R.id.tv_activity_title);
		tv_head_name.setText("关于我们");
		webView1 = (ProgressWebView) findViewById(R.id.webView1);
		webView1.getSettings().setJavaScriptEnabled(true);
		String url = getIntent().getStringExtra("url");
		if (!StringUtil.isNull(url)) {
			// Wide viewport with overview mode fits an external page to the screen width; the HTML
			// description path keeps the default settings.
			webView1.getSettings().setUseWideViewPort(true);
			webView1.getSettings().setLoadWithOverviewMode(true);
			webView1.loadUrl(url);
		} else {
			loadCompanyInfo();
		}
	}

	public void back(View v) {
		finish();
	}

	/**
	 * 获取公司信息
	 */
	private void loadCompanyInfo() {
		// The model and the dialog are created only on this path, so the url branch registers no
		// response listener.
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");
		mLoadingDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/company/info?appid=YOUR_APP_ID";
		dataModel.doLoginAction(url, params);
	}

	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		ModelJsonResult mj = ModelJsonResult.fromJson(jsonStr);
		// Routing on the path lets one listener handle several request types; any other URL is
		// ignored.
		if (url.contains("/company/info")) {
			if (mj.getCode() == 1) {
				ModelCompanyInformation info = mj.getResult(ModelCompanyInformation.class);
				tv_head_name.setText(info.getSubject());
				// A null base URL loads the HTML as about:blank, so relative links and images in
				// it don't resolve.
				webView1.loadDataWithBaseURL(null, info.getDomainDesc(), "text/html", "utf-8", null);
			} else {
				// Any code other than 1, including -2, just shows the server's desc text.
				Toast.makeText(this, mj.getDesc(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
