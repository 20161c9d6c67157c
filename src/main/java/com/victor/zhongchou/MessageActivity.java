/*
 * Shows the signed-in user's system messages in a pull-to-refresh XListView, loading them one page
 * at a time and letting the user clear them all. Every request goes through
 * dataModel.doLoginAction, and every answer comes back to OnMessageResponse, which picks its
 * branch by the request URL. The activity keeps shared paging state: data is the same list the
 * adapter renders, cur_page is the page to ask for next, and pModel holds the paging info of the
 * latest successful page. Refresh empties the list and goes back to page 1, load-more advances one
 * page, and clearing empties the list only after the server reports success.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.external.maxwin.view.XListView;
import com.victor.zhongchou.adapter.MessageAdapter;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.StringUtil;
import com.victor.zhongchou.util.ZhongChouUtils;
import com.misavan.appservice.model.customer.ModelMessageSimple;
import com.misavan.util.page.PageRows;
import com.misavan.util.page.Pagination;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MessageActivity extends Activity implements XListView.IXListViewListener,
		BusinessResponses {

	/**
	 * Same list object the adapter was built with, so every change here must be followed by
	 * msgAdpter.notifyDataSetChanged() to show up on screen.
	 */
	private ArrayList<ModelMessageSimple> data = new ArrayList<ModelMessageSimple>();
	private MessageAdapter msgAdpter;
	private XListView msgListView;
	private DataModels dataModel;
	private Dialog mLoadingDialog;
	/**
	 * Paging info from the last successful list response; it is null until one arrives, and in
	 * that case onLoadMore still requests the next page.
	 */
	private Pagination pModel;
	private TextView clear;
	private RelativeLayout no_message;
	/**
	 * Preference key under which loadData stores the time of each message load.
	 */
	private String MESSAGE_TIME = "message_time";
	/**
	 * One-based page number sent as curPage; refresh sets it back to 1 and load-more adds one
	 * before requesting.
	 */
	private int cur_page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_page);
		ZhongChouApplication.getInstance().add(this);
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		// 创建加载中对话框
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");

		clear = (TextView) findViewById(R.id.clear);
		no_message = (RelativeLayout) findViewById(R.id.no_message);
		msgAdpter = new MessageAdapter(this, data);
		msgListView = (XListView) findViewById(R.id.msg_listview);
		// Load-more starts off and is only switched on in OnMessageResponse when a page reports
		// curPage below maxPage; nothing here switches it off again.
		msgListView.setPullLoadEnable(false);
		msgListView.setPullRefreshEnable(true);
		// 设置监听器
		msgListView.setXListViewListener(this, 1);
		msgListView.setAdapter(msgAdpter);
		msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击Item监听
				ModelMessageSimple messageModel = data.get(position - 1);
				// The code treats list position 0 as not a message, so positions are shifted by
				// one: tapping position 1 opens data.get(0), whose subject, content and formatted
				// send time go to MessageDetailActivity with type MESSAGE.
				startActivity(new Intent(MessageActivity.this,
						MessageDetailActivity.class)
						.putExtra("type", "MESSAGE")
						.putExtra("title", messageModel.getSubject())
						.putExtra("content", messageModel.getContent())
						.putExtra("time", ZhongChouUtils.formatDateWhole(messageModel.getSendTime())));
			}
		});
		// Without a token no request is sent; HttpUtil.isLogin gets the not-logged-in text
		// instead, and the list stays empty.
		if (StringUtil.isNull(Constants.token)) {
			HttpUtil.isLogin(MessageActivity.this, Constants.TOAST_DESC_NOLOGIN,
					false);
		} else {
			loadData();
		}
	}

	@Override
	public void onRefresh(int id) {
		if (StringUtil.isNull(Constants.token)) {
			HttpUtil.isLogin(MessageActivity.this, Constants.TOAST_DESC_NOLOGIN,
					false);
		} else {
			// Emptying the list and restarting at page 1 makes the response replace the old rows
			// instead of appending to them.
			data.clear();
			msgAdpter.notifyDataSetChanged();
			cur_page = 1;
			loadData();
		}
		// The refresh indicator is stopped as soon as this method runs, whichever branch was
		// taken, not when the response arrives.
		msgListView.stopRefresh();
	}

	@Override
	public void onLoadMore(int id) {
		// Only a known last page stops the request; while pModel is still null the next page is
		// requested anyway.
		if (pModel != null && pModel.isLastPage()) {
			Toast.makeText(MessageActivity.this, "没有更多数据了...", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (StringUtil.isNull(Constants.token)) {
				HttpUtil.isLogin(MessageActivity.this, Constants.TOAST_DESC_NOLOGIN,
						false);
			} else {
				// The page advances before the request, so after page 2 has loaded this asks for
				// curPage 3, and the response appends its rows after the existing ones.
				cur_page = cur_page + 1;
				loadData();
			}
		}
		msgListView.stopLoadMore();
	}

	/**
	 * Bound from the layout as a click handler; the server call happens only if the user confirms
	 * with the positive button.
	 */
	public void onClickClear(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提醒");
		builder.setMessage("确定要清空系统消息吗？");
		builder.setPositiveButton("清空",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						clearMsg();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	public void back(View v) {
		finish();
	}

	private void loadData() {
		// 显示加载中对话框
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		String messageTime = ZhongChouUtils.getSharedPreferences(MessageActivity.this,
				MESSAGE_TIME);
		if (messageTime == null || "".equals(messageTime)) {
			messageTime = ZhongChouUtils.formatDateWhole(new Date(System
					.currentTimeMillis()));
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/user/messages?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		params.put("pageSize", Constants.PAGE_SIZE);
		params.put("curPage", "" + cur_page);
		// Each load records the current time, formatted by formatDateWhole, under MESSAGE_TIME
		// before the request is sent.
		ZhongChouUtils.pushSharedPreferences(MessageActivity.this, MESSAGE_TIME, 
				ZhongChouUtils.formatDateWhole(new Date(System
						.currentTimeMillis())));
		// The answer is delivered to OnMessageResponse, where this URL matches the /user/messages
		// branch.
		dataModel.doLoginAction(url, params);
	}

	private void clearMsg() {
		// 显示加载中对话框
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		// Only the token is sent; the local list is emptied in OnMessageResponse after the server
		// answers.
		String url = "http://203.0.113.10:8080/user/messages/clear?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		dataModel.doLoginAction(url, params);
	}

	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		// 关闭加载中对话框
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
		// The clear URL is tested first because it also contains /user/messages; in the other
		// order a clear answer would be parsed as a message page.
		if (url.contains("/user/messages/clear")) {
			// The result is unboxed to a boolean; when it is false the server's desc is shown and
			// the list is kept.
			boolean isResult = (Boolean)modelJsonResult.getResult();
			if(isResult){
				clear.setVisibility(View.GONE);
				data.clear();
				msgAdpter.notifyDataSetChanged();
			} else {
				Toast.makeText(MessageActivity.this, modelJsonResult.getDesc(), Toast.LENGTH_SHORT).show();
			}
		} else if(url.contains("/user/messages")){
			// Code 1 appends the page's rows; code -2 passes the desc to HttpUtil.isLogin with
			// true; any other code changes no data.
			if(modelJsonResult.getCode() == 1){
				PageRows<ModelMessageSimple> pageRows = modelJsonResult.getResult(PageRows.class, ModelMessageSimple.class);
				pModel = pageRows.getPage();
				// For example curPage 1 of maxPage 3 turns load-more on, while page 3 of 3 leaves
				// it as it was.
				if (pModel.getCurPage() < pModel.getMaxPage())
					msgListView.setPullLoadEnable(true);
				List<ModelMessageSimple> modelMessageSimples = pageRows.getRows();
				if (modelMessageSimples != null && modelMessageSimples.size() > 0) {
					for (ModelMessageSimple modelMessageSimple : modelMessageSimples) {
						data.add(modelMessageSimple);
					}
				}
				msgAdpter.notifyDataSetChanged();
			} else if(modelJsonResult.getCode() == -2){
				HttpUtil.isLogin(MessageActivity.this, modelJsonResult.getDesc(), true);
			}
		} 
		// Runs after every response, failures included, so the clear button, the empty notice and
		// the list always match whether data holds any message.
		if (data.size() <= 0) {
			clear.setVisibility(View.GONE);
			no_message.setVisibility(View.VISIBLE);
			msgListView.setVisibility(View.GONE);
		} else {
			clear.setVisibility(View.VISIBLE);
			no_message.setVisibility(View.GONE);
			msgListView.setVisibility(View.VISIBLE);
		}
	}

}
