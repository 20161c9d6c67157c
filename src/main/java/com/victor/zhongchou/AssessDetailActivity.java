/*
 * Shows one assessment report whose id comes from the "reportId" intent extra. onCreate sets up
 * the views, a loading dialog, a list with pulling turned off and a WebView with JavaScript on,
 * then loadData posts the request. OnMessageResponse closes the dialog and, only on code 1, passes
 * the parsed report to initView. initView fills the subject, time, same-grade list, abstract, five
 * grade images and the HTML body. Any other code leaves the page unfilled.
 */
package com.victor.zhongchou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.external.maxwin.view.XListView;
import com.victor.zhongchou.adapter.AsscessmentAdapter;
import com.victor.zhongchou.entity.WebAppInterface;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.StringUtil;
import com.victor.zhongchou.util.ZhongChouUtils;
import com.misavan.appservice.model.product.ModelAssessmentReport;
import com.misavan.appservice.model.product.ModelAssessmentReportSimple;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AssessDetailActivity extends Activity implements BusinessResponses {

	private DataModels dataModel;
	private Dialog mLoadingDialog;
	private TextView subject, time, desc;
	private ImageView star1, star2, star3, star4, star5;
	private LinearLayout equal_level_lay;
	private XListView asscessListView;
	private AsscessmentAdapter asscessAdpter;
	private ArrayList<ModelAssessmentReportSimple> data = new ArrayList<ModelAssessmentReportSimple>();
	private WebView webView1;
	private WebSettings webSettings;

	private Handler handler = new Handler();
	private int cur_pic = 0;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assess_detail_page);
		ZhongChouApplication.getInstance().add(this);
		subject = (TextView) findViewById(R.id.subject);
		time = (TextView) findViewById(R.id.time);
		desc = (TextView) findViewById(R.id.desc);
		equal_level_lay = (LinearLayout) findViewById(R.id.equal_level_lay);
		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		star3 = (ImageView) findViewById(R.id.star3);
		star4 = (ImageView) findViewById(R.id.star4);
		star5 = (ImageView) findViewById(R.id.star5);

		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");

		// The list shows same-grade reports only; loading more and refreshing by pulling are both
		// turned off.
		asscessListView = (XListView) findViewById(R.id.asscssment_listview);
		asscessListView.setPullLoadEnable(false);
		asscessListView.setPullRefreshEnable(false);

		webView1 = (WebView) findViewById(R.id.content);
		// The framework won't save or restore the WebView's state; content comes only from
		// initView.
		webView1.setSaveEnabled(false);
		/* 设置WebView支援JavaScript以正常显示网页内容 */
		webView1.getSettings().setJavaScriptEnabled(true);

		loadData();
	}

	/**
	 * Shows the loading dialog unless it is already up, then asks for the report named by the
	 * intent extra.
	 */
	private void loadData() {
		if (mLoadingDialog != null) {
			if (!mLoadingDialog.isShowing()) {
				mLoadingDialog.show();
			}
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/report/detail?appid=YOUR_APP_ID";
		params.put("reportId", getIntent().getStringExtra("reportId"));
		dataModel.doLoginAction(url, params);
	}

	private void initView(ModelAssessmentReport model) {
		subject.setText(model.getSubject());
		time.setText(ZhongChouUtils.formatDateWhole(model.getAssessmentTime()));
		data = (ArrayList<ModelAssessmentReportSimple>) model.getSameGradeAsseReports();
		// With no same-grade reports, the whole section is hidden; otherwise the list is made tall
		// enough to hold every row.
		if (data != null && data.size() > 0) {
			asscessAdpter = new AsscessmentAdapter(this, data);
			asscessListView.setAdapter(asscessAdpter);
			ZhongChouUtils.setListViewHeightBasedOnChildren(asscessListView);
		} else {
			equal_level_lay.setVisibility(View.GONE);
		}
		System.out.println(model.getFincAbstract());
		desc.setText(model.getFincAbstract());
		// Grade codes "one" to "five" set that many images, from the left, to zhuanye_down and the
		// rest to zhuanye_up. For example, "three" sets star1 to star3 down and star4 to star5 up.
		// Any other code sets all five up.
		if ("one".equals(model.getGrade().getCode())) {
			star1.setImageResource(R.drawable.zhuanye_down);
			star2.setImageResource(R.drawable.zhuanye_up);
			star3.setImageResource(R.drawable.zhuanye_up);
			star4.setImageResource(R.drawable.zhuanye_up);
			star5.setImageResource(R.drawable.zhuanye_up);
		} else if ("two".equals(model.getGrade().getCode())) {
			star1.setImageResource(R.drawable.zhuanye_down);
			star2.setImageResource(R.drawable.zhuanye_down);
			star3.setImageResource(R.drawable.zhuanye_up);
			star4.setImageResource(R.drawable.zhuanye_up);
			star5.setImageResource(R.drawable.zhuanye_up);
		} else if ("three".equals(model.getGrade().getCode())) {
			star1.setImageResource(R.drawable.zhuanye_down);
			star2.setImageResource(R.drawable.zhuanye_down);
			star3.setImageResource(R.drawable.zhuanye_down);
			star4.setImageResource(R.drawable.zhuanye_up);
			star5.setImageResource(R.drawable.zhuanye_up);
		} else if ("four".equals(model.getGrade().getCode())) {
			star1.setImageResource(R.drawable.zhuanye_down);
			star2.setImageResource(R.drawable.zhuanye_down);
			star3.setImageResource(R.drawable.zhuanye_down);
			star4.setImageResource(R.drawable.zhuanye_down);
			star5.setImageResource(R.drawable.zhuanye_up);
		} else if ("five".equals(model.getGrade().getCode())) {
			star1.setImageResource(R.drawable.zhuanye_down);
			star2.setImageResource(R.drawable.zhuanye_down);
			star3.setImageResource(R.drawable.zhuanye_down);
			star4.setImageResource(R.drawable.zhuanye_down);
			star5.setImageResource(R.drawable.zhuanye_down);
		} else {
			star1.setImageResource(R.drawable.zhuanye_up);
			star2.setImageResource(R.drawable.zhuanye_up);
			star3.setImageResource(R.drawable.zhuanye_up);
			star4.setImageResource(R.drawable.zhuanye_up);
			star5.setImageResource(R.drawable.zhuanye_up);
		}
		// Readers with free access get detailDesc and others get simpleDesc; text that is null,
		// empty or the word "null" counts as missing.
		if (model.isFreeReading()) {// 可以阅读全部
			if (model.getDetailDesc() != null && !"".equals(model.getDetailDesc())
					&& !"null".equals(model.getDetailDesc())) {
				// Image paths are taken from the raw HTML before onclick handlers are added. They
				// go to the WebAppInterface that page scripts can reach under the name "demo".
				List<String> paths = StringUtil.getHtmlImg(model.getDetailDesc());
				webView1.loadDataWithBaseURL("about:blank", StringUtil.addOnclickHtml(model.getDetailDesc()),
						"text/html", "utf-8", null);
				webView1.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				webView1.addJavascriptInterface(new WebAppInterface(AssessDetailActivity.this, paths), "demo");
			} else {
				// Fallback page shown when the chosen description is missing.
				webView1.loadData("数据为空", "text/html; charset=UTF-8", "utf-8");
			}
		} else {
			if (model.getSimpleDesc() != null && !"".equals(model.getSimpleDesc())
					&& !"null".equals(model.getSimpleDesc())) {
				List<String> paths = StringUtil.getHtmlImg(model.getSimpleDesc());
				webView1.loadDataWithBaseURL("about:blank", StringUtil.addOnclickHtml(model.getSimpleDesc()),
						"text/html", "utf-8", null);
				webView1.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				webView1.addJavascriptInterface(new WebAppInterface(AssessDetailActivity.this, paths), "demo");
			} else {
				webView1.loadData("数据为空", "text/html; charset=UTF-8", "utf-8");
			}
		}

	}

	/**
	 * A back press while loading closes the dialog, and the event still reaches super, so normal
	 * back handling goes on as usual.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (mLoadingDialog != null) && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		return super.dispatchKeyEvent(event);
	}

	public void back(View v) {
		this.finish();
	}

	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status) throws JSONException {
		// The dialog closes on any reply, even a failed one.
		if ((mLoadingDialog != null) && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
		if (modelJsonResult.getCode() == 1) {
			ModelAssessmentReport model = modelJsonResult.getResult(ModelAssessmentReport.class);
			initView(model);
		}
	}
}
