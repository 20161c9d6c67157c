/*
 * Lists the user's feedback page by page in an XListView. Each onResume and each pull-to-refresh
 * resets cur_page to 1, clears data and requests the first page. onLoadMore moves cur_page forward
 * and requests the next page. OnMessageResponse appends the returned rows to data, which the
 * adapter reads directly, and keeps the Pagination so later load-more calls can tell whether the
 * last page was reached.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.external.maxwin.view.XListView;
import com.victor.zhongchou.adapter.FeedbackAdapter;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.StringUtil;
import com.misavan.appservice.model.customer.ModelAuthFeedback;
import com.misavan.util.page.PageRows;
import com.misavan.util.page.Pagination;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class FeedbackListActivity extends Activity implements
		BusinessResponses, XListView.IXListViewListener {
	private DataModels dataModel;
	private Dialog mLoadingDialog;
	private ArrayList<ModelAuthFeedback> data = new ArrayList<ModelAuthFeedback>();
	/**
	 * This stays null until the first page arrives, so onLoadMore before any reply always requests
	 * the next page.
	 */
	private Pagination pModel;
	/**
	 * This is the 1-based page number sent as curPage. It is raised before the reply arrives, so
	 * it counts pages requested rather than pages received.
	 */
	private int cur_page = 1;
	private FeedbackAdapter fbAdpter;
	private XListView fbListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_list_page);
		ZhongChouApplication.getInstance().add(this);
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		mLoadingDialog = DialogUtil.getLoadingDialog(FeedbackListActivity.this,
				"加载中...");
		fbAdpter = new FeedbackAdapter(this, data);
		fbListView = (XListView) findViewById(R.id.fb_listview);
		// Load-more stays off until a reply shows there are more pages.
		fbListView.setPullLoadEnable(false);
		fbListView.setPullRefreshEnable(true);
		fbListView.setXListViewListener(this, 1);
		fbListView.setAdapter(fbAdpter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing here makes a return from FeedbackDetailActivity, for example after a delete,
		// reload from page 1 instead of stacking duplicate rows.
		cur_page = 1;
		data.clear();
		fbAdpter.notifyDataSetChanged();
		if (StringUtil.isNull(Constants.token)) {
			HttpUtil.isLogin(FeedbackListActivity.this,
					Constants.TOAST_DESC_NOLOGIN, false);
		} else {
			loadFbList();
		}
	}

	private void loadFbList() {
		if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/user/feedbacks?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		params.put("pageSize", Constants.PAGE_SIZE);
		params.put("curPage", "" + cur_page);
		dataModel.doLoginAction(url, params);
	}

	public void back(View v) {
		finish();
	}

	/**
	 * 提交反馈
	 */
	public void toFeedbackPage(View v) {
		Intent intent = new Intent(this, FeedbackActivity.class);
		startActivity(intent);
		// Closing the list avoids a second copy of it, since FeedbackActivity opens a new list
		// after a successful submit.
		finish();
	}

	@Override
	public void onRefresh(int id) {
		if (StringUtil.isNull(Constants.token)) {
			HttpUtil.isLogin(FeedbackListActivity.this,
					Constants.TOAST_DESC_NOLOGIN, false);
		} else {
			cur_page = 1;
			data.clear();
			fbAdpter.notifyDataSetChanged();
			loadFbList();
		}
		// stopRefresh runs right after the request is queued, not when the reply arrives, so the
		// header collapses while the loading dialog is still up.
		fbListView.stopRefresh();
	}

	@Override
	public void onLoadMore(int id) {
		if (pModel != null && pModel.isLastPage()) {
			Toast.makeText(FeedbackListActivity.this, "没有更多数据了...",
					Toast.LENGTH_SHORT).show();
		} else {
			if (StringUtil.isNull(Constants.token)) {
				HttpUtil.isLogin(FeedbackListActivity.this,
						Constants.TOAST_DESC_NOLOGIN, false);
			} else {
				cur_page = cur_page + 1;
				loadFbList();
			}
		}
		fbListView.stopLoadMore();
	}

	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		ModelJsonResult mj = ModelJsonResult.fromJson(jsonStr);
		if (url.contains("/user/feedbacks")) {
			if (mj.getCode() == 1) {
				PageRows<ModelAuthFeedback> pageRows = mj
						.getResult(PageRows.class, ModelAuthFeedback.class);
				pModel = pageRows.getPage();
				// Example: curPage 1 with maxPage 3 turns load-more on. Nothing here turns it off
				// again, so the last page is caught by the isLastPage check in onLoadMore instead.
				if (pModel.getCurPage() < pModel.getMaxPage()) {
					fbListView.setPullLoadEnable(true);
				}
				List<ModelAuthFeedback> modelAuthFeedbacks = pageRows.getRows();
				// Rows are appended, not replaced, which is why both refresh paths clear data
				// before asking for page 1.
				if (null != modelAuthFeedbacks && modelAuthFeedbacks.size() > 0) {
					for (ModelAuthFeedback modelAuthFeedback : modelAuthFeedbacks) {
						data.add(modelAuthFeedback);
					}
				}
				fbAdpter.notifyDataSetChanged();
			} else if (mj.getCode() == -2) {
				HttpUtil.isLogin(FeedbackListActivity.this, mj.getDesc(), true);
			}
		}
	}
}
