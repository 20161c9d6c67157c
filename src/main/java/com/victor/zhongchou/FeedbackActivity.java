/*
 * Collects free-text feedback and posts it with the session token. The server's reply comes back
 * later through OnMessageResponse, which DataModels calls because this activity registers itself
 * as its response listener. A successful submit opens the feedback list and closes this screen,
 * and a code of -2 passes the server's message to HttpUtil.isLogin.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.StringUtil;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class FeedbackActivity extends Activity implements
		BusinessResponses {
	private DataModels dataModel;
	private EditText advise;
	private Dialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_page);
		ZhongChouApplication.getInstance().add(this);
		dataModel = new DataModels(this);
		// Registration has to happen before any request is sent, or the reply to commitFeedback
		// would never reach OnMessageResponse.
		dataModel.addResponseListener(this);
		advise = (EditText) findViewById(R.id.advise);
		
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "正在提交...");
	}

	public void back(View v) {
		finish();
	}

	/**
	 * 提交意见
	 */
	private void commitFeedback(String content) {
		// The isShowing check stops a second tap from calling show twice. The dialog is dismissed
		// at the top of OnMessageResponse.
		if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/user/feedback/create?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		params.put("content", content);
		dataModel.doLoginAction(url, params);
	}
	
	/**
	 * 提交
	 */
	public void commit(View v){
		String content = advise.getText().toString();
		// getText().toString() does not return null here, so this is really an empty-string test.
		// Whitespace-only text still passes and is submitted.
		if(null != content && !"".equals(content)){
			// A missing token skips the request and calls HttpUtil.isLogin with false, while a
			// server-side -2 passes true.
			if (StringUtil.isNull(Constants.token)) {
				HttpUtil.isLogin(FeedbackActivity.this, Constants.TOAST_DESC_NOLOGIN, false);
			} else {
				commitFeedback(content);
			}
		}else{
			Toast.makeText(this, "请输入您需要反馈的内容", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		ModelJsonResult mj = ModelJsonResult.fromJson(jsonStr);
		// Replies are told apart by a path substring, and replies for any other URL are parsed and
		// then ignored.
		if (url.contains("/user/feedback/create")) {
			// Any code other than 1 or -2 leaves the screen as it is and shows no message.
			if(mj.getCode() == 1){
				boolean isSuc = (Boolean) mj.getResult();
				if(isSuc){
					Intent it = new Intent(FeedbackActivity.this, FeedbackListActivity.class);
					startActivity(it);
					FeedbackActivity.this.finish();
				}else{
					Toast.makeText(this,	"提交反馈失败！", Toast.LENGTH_LONG).show();
				}
			}else if(mj.getCode() == -2){
				HttpUtil.isLogin(FeedbackActivity.this, mj.getDesc(), true);
			}
		} 
	}
}
