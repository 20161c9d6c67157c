/*
 * Shows the user's favorites as a paged grid, with pull down to reload and pull up to fetch the
 * next page. onResume and pull-down both reset cur_page to 1 and empty data before loading, while
 * pull-up advances cur_page unless the last known page says there is no more. Each request goes
 * through dataModel.doLoginAction and its answer reaches OnMessageResponse, which appends the rows
 * to data, the list the grid adapter renders, and rolls cur_page back when a later page fails.
 * After every answer either the grid or the no-message view is shown, depending on whether data
 * holds anything.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.victor.zhongchou.adapter.GridViewAdapter;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.StringUtil;
import com.misavan.appservice.model.product.ModelFinancingSimple;
import com.misavan.util.page.PageRows;
import com.misavan.util.page.Pagination;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 我的收藏类
 * **/
public class MyCollectionActivity extends Activity implements
		BusinessResponses {

	private ArrayList<ModelFinancingSimple> data = new ArrayList<ModelFinancingSimple>();
	private DataModels dataModel;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private GridViewAdapter goodsAdapter;
	/**
	 * Paging info from the last successful response; null before the first one, in which case
	 * pull-up still asks for the next page.
	 */
	private Pagination pModel;
	private Dialog mLoadingDialog;
	private RelativeLayout no_message;
	/**
	 * One-based page sent as curPage; it is raised before a pull-up request and lowered again if
	 * that request fails.
	 */
	private int cur_page = 1;
	private boolean upOrDown = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection_page);
		ZhongChouApplication.getInstance().add(this);
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		// 创建加载中对话框
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");

		no_message = (RelativeLayout) findViewById(R.id.no_message);
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		// Items and clicks are set on the inner GridView, while refresh callbacks and visibility
		// go through the pull-to-refresh wrapper.
		mGridView = mPullRefreshGridView.getRefreshableView();
		// 设置监听器
		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						if (StringUtil.isNull(Constants.token)) {
							HttpUtil.isLogin(MyCollectionActivity.this, Constants.TOAST_DESC_NOLOGIN, false);
						} else {
							// Resetting the page and emptying the list makes the response replace
							// the grid contents instead of extending them.
							cur_page = 1;
							data.clear();
							loadData();
						}
						// 停止刷新
						mPullRefreshGridView.onRefreshComplete();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Only a known last page blocks the request; for example after page 2 of 2
						// has loaded, pulling up shows the toast and cur_page stays 2.
						if (pModel != null && pModel.isLastPage()) {
							Toast.makeText(MyCollectionActivity.this, "没有更多数据了",
									Toast.LENGTH_SHORT).show();
						} else {
							if (StringUtil.isNull(Constants.token)) {
								HttpUtil.isLogin(MyCollectionActivity.this, Constants.TOAST_DESC_NOLOGIN, false);
							} else {
								cur_page++;
								loadData();
							}
						}
						// 停止刷新
						mPullRefreshGridView.onRefreshComplete();
					}
				});

		// A centered TextView with no text is registered as the wrapper's empty view.
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		mPullRefreshGridView.setEmptyView(tv);

		// The adapter keeps the same data list, so rows added in OnMessageResponse appear once
		// notifyDataSetChanged is called.
		goodsAdapter = new GridViewAdapter(this, data, true);
		mGridView.setAdapter(goodsAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyCollectionActivity.this, ZhongChouDetailsActivity.class);
				// Grid position maps directly to the data index here; fincId is passed as a String
				// extra by appending an empty string.
				intent.putExtra("fincId", data.get(position).getFincId() + "");
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (StringUtil.isNull(Constants.token)) {
			HttpUtil.isLogin(MyCollectionActivity.this, Constants.TOAST_DESC_NOLOGIN, false);
		} else {
			// Loading in onResume reloads page 1 each time the screen comes back, so rows from
			// earlier pages are dropped.
			cur_page = 1;
			data.clear();
			loadData();
		}
	}

	private void loadData() {
		// 显示加载中对话框
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/user/favorites?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		params.put("pageSize", Constants.PAGE_SIZE);
		params.put("curPage", "" + cur_page);
		dataModel.doLoginAction(url, params);
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		// 关闭加载中对话框
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}

		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
		// A null parse result is tolerated here and counts as a failure in the rollback check
		// below.
		if (modelJsonResult != null && modelJsonResult.getCode() == 1) {
			PageRows<ModelFinancingSimple> pageRows = modelJsonResult.getResult(PageRows.class, ModelFinancingSimple.class);
			pModel = pageRows.getPage();
			List<ModelFinancingSimple> modelFinancings = pageRows.getRows();
			if (modelFinancings != null && modelFinancings.size() > 0 ) {
				for (ModelFinancingSimple modelFinancing : modelFinancings) {
					data.add(modelFinancing);
				}
				// The adapter is notified only when the page held rows; an empty page leaves the
				// grid as it was.
				goodsAdapter.notifyDataSetChanged();
			}
		} else if(modelJsonResult != null && modelJsonResult.getCode() == -2){
			HttpUtil.isLogin(MyCollectionActivity.this, modelJsonResult.getDesc(), true);
		}
		// 加载失败，页码退回，下次上拉重新请求这一页
		if ((modelJsonResult == null || modelJsonResult.getCode() != 1) && cur_page > 1) {
			cur_page--;
		}
		// After any response, the no-message view replaces the whole pull-to-refresh wrapper
		// whenever data is empty.
		if (data.size() <= 0) {
			no_message.setVisibility(View.VISIBLE);
			mPullRefreshGridView.setVisibility(View.GONE);
		} else {
			no_message.setVisibility(View.GONE);
			mPullRefreshGridView.setVisibility(View.VISIBLE);
		}
	}
}
