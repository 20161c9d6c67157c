/*
 * Shows one feedback item with its replies and lets the user delete it; both actions use the "fid"
 * string extra from the launching intent. onCreate checks the token and calls loadData. The detail
 * and remove requests share one DataModels listener, so OnMessageResponse tells them apart by a
 * path substring. A detail reply fills the text views and builds a new FeedbackReplyAdapter over
 * the returned replies, and a remove reply always shows the server's message and closes the
 * screen.
 */
package com.victor.zhongchou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.adapter.FeedbackReplyAdapter;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.StringUtil;
import com.victor.zhongchou.util.ZhongChouUtils;
import com.misavan.appservice.model.customer.ModelAuthFeedbackDetail;
import com.misavan.appservice.model.customer.ModelAuthFeedbackReply;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class FeedbackDetailActivity extends Activity implements
		BusinessResponses {
	private DataModels dataModel;
	private Dialog mLoadingDialog;
	private TextView content,time;
	private ListView replyList;
	private FeedbackReplyAdapter replyAdpter;
	/**
	 * The list starts empty, but setData replaces this reference with the reply list from the
	 * server, so the initial list is never displayed.
	 */
	private ArrayList<ModelAuthFeedbackReply> data = new ArrayList<ModelAuthFeedbackReply>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_detail_page);
		ZhongChouApplication.getInstance().add(this);
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		mLoadingDialog = DialogUtil.getLoadingDialog(FeedbackDetailActivity.this, "加载中...");
		replyList = (ListView)findViewById(R.id.reply_list);
		content = (TextView)findViewById(R.id.content);
		time = (TextView)findViewById(R.id.time);
		// Without a token no request is sent and the screen stays empty. HttpUtil.isLogin gets
		// false for this local check.
		if (StringUtil.isNull(Constants.token)) {
			HttpUtil.isLogin(FeedbackDetailActivity.this, Constants.TOAST_DESC_NOLOGIN, false);
		} else {
			loadData(getIntent().getStringExtra("fid"));
		}
	}

	public void back(View v) {
		finish();
	}
	
	/**
	 * The intent extra is read again here rather than cached, so it must still be present when the
	 * delete button is pressed.
	 */
	public void del(View v){
		if (StringUtil.isNull(Constants.token)) {
			HttpUtil.isLogin(FeedbackDetailActivity.this, Constants.TOAST_DESC_NOLOGIN, false);
		} else {
			delFb(getIntent().getStringExtra("fid"));
		}
	}
	
	private void delFb(String fid) {
		if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/user/feedback/remove?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		params.put("feedbackId", fid);
		dataModel.doLoginAction(url, params);
	}
	
	private void loadData(String fid) {
		if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/user/feedback/detail?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		params.put("feedbackId", fid);
		dataModel.doLoginAction(url, params);
	}
	
	private void setData(ModelAuthFeedbackDetail fbdModel){
		content.setText(fbdModel.getContent());
		time.setText(ZhongChouUtils.formatDateWhole(fbdModel.getCreateDate()));
		// Each reply swaps in a new list and a new adapter rather than updating the old ones, so a
		// repeated detail reply fully replaces what is shown.
		data = (ArrayList<ModelAuthFeedbackReply>) fbdModel.getFeedbackReplies();
		replyAdpter = new FeedbackReplyAdapter(FeedbackDetailActivity.this,data);
		replyList.setAdapter(replyAdpter);
	}


	@SuppressLint("InlinedApi")
	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		ModelJsonResult mj = ModelJsonResult.fromJson(jsonStr);
		if (url.contains("/user/feedback/detail")) {
			if(mj.getCode() == 1){
				// A null result with code 1 leaves the previous content on screen.
				ModelAuthFeedbackDetail fbdModel = mj.getResult(ModelAuthFeedbackDetail.class);
				if(null != fbdModel){
					setData(fbdModel);
				}
			}else if(mj.getCode() == -2){
				HttpUtil.isLogin(FeedbackDetailActivity.this, mj.getDesc(), true);
			}
		} else if (url.contains("/user/feedback/remove")) { 
			// On -2 the login handler runs, but the toast and finish below still follow, so the
			// screen closes whatever the code is.
			if(mj.getCode() == -2){
				HttpUtil.isLogin(FeedbackDetailActivity.this, mj.getDesc(), true);
			}
			Toast.makeText(FeedbackDetailActivity.this,mj.getDesc(),Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
