/*
 * Lets the user back a financing project by picking a reward tier or typing an amount, then posts
 * the amount and opens the order confirmation page on success. onCreate reads the project id, the
 * project detail and the tier list from the launching intent. Tapping a tier copies its start
 * value into the amount field. toSupport checks the amount and sends the request through
 * DataModels, and OnMessageResponse handles the reply for the support URL. The loading dialog is
 * shown before the request and dismissed when a reply arrives.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.adapter.SupportListAdapter;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.StringUtil;
import com.misavan.appservice.model.product.ModelFinancing;
import com.misavan.appservice.model.product.ModelRewardRatio;
import com.misavan.appservice.model.product.ModelToSupportFeedback;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 去支持: 选择回报档位, 输入支持金额
 */
public class GoSupportActivity extends Activity implements BusinessResponses {
	private EditText et_money;
	private DataModels dataModel;
	private Dialog mLoadingDialog;
	/**
	 * Project id from the intent extra "fcid", sent as fincId; it is null when the extra is
	 * absent.
	 */
	private String fcid;
	/**
	 * Stays empty when no detail_model extra was passed, and is forwarded as-is to
	 * ConfirmOrderActivity.
	 */
	private String subject = "";
	/**
	 * Filled once in onCreate and shared with SupportListAdapter, so a clicked position indexes
	 * this same list.
	 */
	private ArrayList<ModelRewardRatio> data = new ArrayList<ModelRewardRatio>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go_support_page);
		ZhongChouApplication.getInstance().add(this);
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "正在提交...");
		((TextView) findViewById(R.id.tv_activity_title)).setText("去支持");
		fcid = getIntent().getStringExtra("fcid");
		ModelFinancing detail = (ModelFinancing) getIntent().getSerializableExtra("detail_model");
		if (detail != null) {
			subject = detail.getSubject();
		}
		((TextView) findViewById(R.id.tv_subject)).setText(subject);
		List<ModelRewardRatio> list = (List<ModelRewardRatio>) getIntent().getSerializableExtra("list");
		if (list != null) {
			data.addAll(list);
		}
		et_money = (EditText) findViewById(R.id.et_money);
		ListView listView = (ListView) findViewById(R.id.support_listview);
		listView.setAdapter(new SupportListAdapter(this, data));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tier click only fills the amount; the user still has to confirm through
				// toSupport.
				et_money.setText(String.valueOf(data.get(position).getStartValue()));
			}
		});
	}

	public void back(View v) {
		finish();
	}

	/**
	 * 确认支持
	 */
	public void toSupport(View v) {
		String money = et_money.getText().toString().trim();
		// A zero or negative amount, e.g. "0", stops here with a toast before any request is made.
		if (StringUtil.isNull(money) || Integer.valueOf(money) <= 0) {
			Toast.makeText(this, "请输入支持金额", Toast.LENGTH_SHORT).show();
			return;
		}
		if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/finc/support?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		params.put("fincId", fcid);
		params.put("money", money);
		// Sends the request through DataModels; the reply is handled in OnMessageResponse, which
		// this activity registered for in onCreate.
		dataModel.doLoginAction(url, params);
	}

	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		// Dismissing first closes the dialog whatever the outcome of the reply.
		if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		ModelJsonResult mj = ModelJsonResult.fromJson(jsonStr);
		if (url.contains("/finc/support")) {
			// Code 1 sends the feedback result and the subject to ConfirmOrderActivity and closes
			// this page. Code -2 goes to login with expired set, which clears the stored login
			// data. Any other code shows the server's description.
			if (mj.getCode() == 1) {
				ModelToSupportFeedback feedback = mj.getResult(ModelToSupportFeedback.class);
				startActivity(new Intent(this, ConfirmOrderActivity.class)
						.putExtra("feedback", feedback).putExtra("subject", subject));
				finish();
			} else if (mj.getCode() == -2) {
				HttpUtil.isLogin(GoSupportActivity.this, mj.getDesc(), true);
			} else {
				Toast.makeText(this, mj.getDesc(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
