/*
 * Collects a category choice and free text for a survey report and posts them together with device
 * and login details. onCreate takes surveyId from the launching Intent and fills the category grid
 * from PushReceiver.list; the chosen category reaches this class only through setClassify. commit
 * validates the input and sends it through DataModels, and the reply comes back in
 * OnMessageResponse. Leaving by the back key or by back(View) asks for confirmation first.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.getui.demo.PushReceiver;
import com.victor.zhongchou.adapter.ReportClassifyAdapter;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.StringUtil;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 报告
 * 
 */
public class ResearchReportActivity extends Activity implements BusinessResponses {
	/** 建议编辑 */
	private EditText advise;
	
	/** 问题类型 */
	private GridView cla_gridview;
	/**
	 * Built over PushReceiver.list, a static list held outside this activity.
	 */
	private ReportClassifyAdapter cAdapter;

	/** 问题编号 */
	private String chooseCla = "";
	/** 调查编号 */
	private String surveyId = "";

	/** 模型 */
	private DataModels dataModel;
	private Dialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.research_report_page);
		// Registers this activity with the application object.
		ZhongChouApplication.getInstance().add(this);

		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);

		advise = (EditText) findViewById(R.id.advise);
		cla_gridview = (GridView) findViewById(R.id.cla_gridview);

		// Created once here and reused by every commit call.
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "正在提交...");
		// If the extra is missing, surveyId becomes null, and the "" + surveyId in commit then
		// sends the text "null".
		surveyId = getIntent().getStringExtra("surveyId");

		parseResearchReportModel();
	}

	
	private void parseResearchReportModel() {
		cAdapter = new ReportClassifyAdapter(this, PushReceiver.list);
		cla_gridview.setAdapter(cAdapter);
	}
	
	/**
	 * Public so that other code holding this activity can store the picked category. commit
	 * refuses to submit while this value is empty.
	 */
	public void setClassify(String val) {
		this.chooseCla = val;
	}

	/**
	 * Checks run in a fixed order: login, then category, then content. Only the first failing
	 * check is reported. Only an empty string counts as no content, so text made only of spaces is
	 * still sent.
	 */
	public void commit(View v) {
		if (StringUtil.isNull(Constants.token)) {
			HttpUtil.isLogin(this, Constants.TOAST_DESC_NOLOGIN, false);
		} else if(StringUtil.isNull(chooseCla)){
			Toast.makeText(this, "请选择分类信息", Toast.LENGTH_SHORT).show();
		} else if (advise.getText().toString() == null
				|| "".equals(advise.getText().toString())) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		} else {

			if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
				mLoadingDialog.show();
			}
			Map<String, String> params = new HashMap<String, String>();
			String url = "http://203.0.113.1:8080/survey/report?appid=YOUR_APP_ID";
			// The device id and system name are sent along with the token, survey, category and
			// content.
			params.put("devid", Constants.GETUI_CLIENT_ID);
			params.put("devsys", "android");
			params.put("token", Constants.token);
			params.put("surveyId", "" + surveyId);
			params.put("classifyId", "" + chooseCla);
			params.put("content", advise.getText().toString());
			dataModel.doLoginAction(url, params);
		}
	}

	/**
	 * Shows the same confirm-then-finish dialog as onBackPressed; cancel keeps the user on the
	 * page.
	 */
	public void back(View v) {
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ResearchReportActivity.this.finish();
			}
		};
		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		};
		DialogUtil.showTheDialog(this, null, "您确认要放弃此次调查吗？", "确认", "取消",
				okListener, cancelListener);
	}

	/**
	 * Replaces the default behaviour so the back key cannot close the report without confirmation.
	 */
	@Override
	public void onBackPressed() {
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ResearchReportActivity.this.finish();
			}
		};
		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		};
		DialogUtil.showTheDialog(this, null, "您确认要放弃此次调查吗？", "确认", "取消",
				okListener, cancelListener);
	}

	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
		// Code 1 shows the server's message and closes the page. Code -2 passes the message to
		// HttpUtil.isLogin with true. Any other code only dismisses the loading dialog.
		if (url.contains("/survey/report")) {
			if (modelJsonResult.getCode() == 1) {
				Toast.makeText(this, modelJsonResult.getDesc(),
						Toast.LENGTH_SHORT).show();
				finish();
			} else if (modelJsonResult.getCode() == -2) {
				HttpUtil.isLogin(this, modelJsonResult.getDesc(), true);
			}
		} 

	}

}
