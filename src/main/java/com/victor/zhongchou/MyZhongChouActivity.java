/*
 * Shows a token-scoped list of financing items in a pull-to-refresh grid, split into two tabs that
 * differ only in a true/false finish flag. Every load goes through loadData, which posts the
 * token, flag, page size and page number through a DataModels instance. The answer comes back in
 * OnMessageResponse, which appends rows to the data list that goodsAdapter reads. The tab handlers
 * and pull-down reset the list and page to 1 before loading, while pull-up only advances the page.
 * Each load path first checks the static token and shows the login prompt instead when it is
 * empty.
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

public class MyZhongChouActivity  extends Activity implements BusinessResponses{

	/**
	 * Request sender whose answers come back to this activity through the BusinessResponses
	 * listener registered in onCreate.
	 */
	private DataModels dataModel;

	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	
	private GridViewAdapter goodsAdapter;
	
	private Dialog mLoadingDialog;
	private RelativeLayout no_message;
	
	/**
	 * Backing list shared with goodsAdapter; each page is appended here, and it is cleared before
	 * every reload from page 1.
	 */
	private ArrayList<ModelFinancingSimple> data = new ArrayList<ModelFinancingSimple>();
	/**
	 * Tab flag sent as the finish parameter in its string form: false for the first tab, true for
	 * the second.
	 */
	private boolean cur_type = false;
	/**
	 * One-based number of the last requested page; OnMessageResponse steps it back after a failed
	 * load above page 1.
	 */
	private int cur_page = 1;
	
	/**
	 * Paging info from the last successful answer; it stays null until one arrives.
	 */
	private Pagination pModel;
	private TextView zhongchouing,zhongchouing_line,zhongchoued,zhongchoued_line;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_zhongchou_page);
		ZhongChouApplication.getInstance().add(this) ;
		dataModel=new DataModels(this);
		// Registers this activity as the listener whose OnMessageResponse handles every reply.
		dataModel.addResponseListener(this);
		mLoadingDialog = DialogUtil.getLoadingDialog(this,"加载中...");
		
		
		zhongchouing = (TextView) findViewById(R.id.zhongchouing);
		zhongchouing_line = (TextView) findViewById(R.id.zhongchouing_line);
		zhongchoued = (TextView) findViewById(R.id.zhongchoued);
		zhongchoued_line = (TextView) findViewById(R.id.zhongchoued_line);
		no_message = (RelativeLayout) findViewById(R.id.no_message);
		
		// The starting highlight matches the default tab (cur_type false), using the same colours
		// that acceptPkRecord sets.
		zhongchouing.setTextColor(getResources().getColor(R.color.index_bar_color));
		zhongchouing_line.setBackgroundColor(getResources().getColor(R.color.index_bar_color));
		
		zhongchoued.setTextColor(getResources().getColor(R.color.darkGrey));
		zhongchoued_line.setBackgroundColor(getResources().getColor(R.color.darkGrey));
		
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				if(StringUtil.isNull(Constants.token)){
					HttpUtil.isLogin(MyZhongChouActivity.this, Constants.TOAST_DESC_NOLOGIN, false);
				}else{
					// Restarts from page 1 with an empty list, so the reply replaces the grid's
					// contents instead of extending them.
					cur_page = 1;
					data.clear();
					loadData(cur_type+"");
				}
				// Runs right after the request is issued or the login prompt is shown, not when
				// the answer arrives.
				mPullRefreshGridView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// While pModel is still null, no page info has arrived, so the next page is
				// requested anyway.
				if(pModel!=null&&pModel.isLastPage()){
					Toast.makeText(MyZhongChouActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
				}else{
					if(StringUtil.isNull(Constants.token)){
						HttpUtil.isLogin(MyZhongChouActivity.this, Constants.TOAST_DESC_NOLOGIN, false);
					}else{
						// Advanced before the request; if the answer fails, OnMessageResponse
						// steps it back so the same page is asked for next time.
						cur_page = cur_page + 1 ;
						loadData(cur_type+"");
					}
				}
				mPullRefreshGridView.onRefreshComplete();
			}
			
		});
		
		
		// A blank centred TextView serves as the grid's empty view; the no_message layout is
		// toggled separately in OnMessageResponse.
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		mPullRefreshGridView.setEmptyView(tv);
		
		goodsAdapter = new GridViewAdapter(this, data,true);
		mGridView.setAdapter(goodsAdapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent(MyZhongChouActivity.this,ZhongChouDetailsActivity.class);
				// position indexes data directly because the adapter was built on this same list;
				// fincId is passed on as a string.
				i.putExtra("fincId", data.get(position).getFincId() + "");
				startActivity(i);
			}
			
		});
		
		if(StringUtil.isNull(Constants.token)){
			HttpUtil.isLogin(this, Constants.TOAST_DESC_NOLOGIN, false);
		}else{
			loadData(cur_type+"");
		}
	}
	
	/**
	 * First-tab handler: highlights this tab, greys the other, then reloads page 1 with
	 * finish=false. The colours change even when no token is set.
	 */
	public void acceptPkRecord(View v){
		zhongchouing.setTextColor(getResources().getColor(R.color.index_bar_color));
		zhongchouing_line.setBackgroundColor(getResources().getColor(R.color.index_bar_color));
		
		zhongchoued.setTextColor(getResources().getColor(R.color.darkGrey));
		zhongchoued_line.setBackgroundColor(getResources().getColor(R.color.darkGrey));
		if(StringUtil.isNull(Constants.token)){
			HttpUtil.isLogin(this, Constants.TOAST_DESC_NOLOGIN, false);
		}else{
			cur_type = false;
			data.clear();
			cur_page = 1;
			loadData(cur_type+"");
		}
	}
	
	/**
	 * Mirror of acceptPkRecord for the second tab, reloading page 1 with finish=true.
	 */
	public void startPkRecord(View v){
		zhongchouing.setTextColor(getResources().getColor(R.color.darkGrey));
		zhongchouing_line.setBackgroundColor(getResources().getColor(R.color.darkGrey));
		
		zhongchoued.setTextColor(getResources().getColor(R.color.index_bar_color));
		zhongchoued_line.setBackgroundColor(getResources().getColor(R.color.index_bar_color));
		if(StringUtil.isNull(Constants.token)){
			HttpUtil.isLogin(this, Constants.TOAST_DESC_NOLOGIN, false);
		}else{
			cur_type = true;
			data.clear();
			cur_page = 1;
			loadData(cur_type+"");
		}
	}
	
	public void back(View v){
		this.finish();
	}
	
	/**
	 * 我的-众筹 列表请求
	 */
	private void loadData(String isFinish) {
		// Shows the loading dialog only if it is not already up; OnMessageResponse dismisses it
		// when the reply comes.
		if(mLoadingDialog!=null&&(!mLoadingDialog.isShowing())){
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url="http://203.0.113.10:8080/user/supports?appid=YOUR_APP_ID";
		params.put("token", Constants.token);
		params.put("finish", isFinish);
		params.put("pageSize", Constants.PAGE_SIZE);
		// Example: after two pull-ups from a freshly opened tab, cur_page is 3 and curPage is sent
		// as "3".
		params.put("curPage", cur_page + "");
		dataModel.doLoginAction(url, params);
	}
	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
		}
		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
		// Code 1 appends this page's rows, and -2 goes to the login prompt. Any other code, or no
		// answer, appends nothing and steps the page back, but the empty-state check below still runs.
		if (modelJsonResult != null && modelJsonResult.getCode() == 1) {
			PageRows<ModelFinancingSimple> pageRows = modelJsonResult.getResult(PageRows.class, ModelFinancingSimple.class);
			// Replaced on every successful answer, so isLastPage always reflects the latest page
			// received.
			pModel = pageRows.getPage();
			List<ModelFinancingSimple> modelFinancings = pageRows.getRows();
			if(modelFinancings!=null&&modelFinancings.size()>0){
				for(ModelFinancingSimple modelFinancing : modelFinancings){
					data.add(modelFinancing);
				}
			}
			goodsAdapter.notifyDataSetChanged();
		}else if (modelJsonResult != null && modelJsonResult.getCode() == -2) {
			HttpUtil.isLogin(this, modelJsonResult.getDesc(), true);
		}
		// Example: a failed pull-up that had moved cur_page from 2 to 3 puts it back to 2; page 1
		// is never lowered.
		if ((modelJsonResult == null || modelJsonResult.getCode() != 1) && cur_page > 1) {
			cur_page = cur_page - 1;
		}
		// Judged on the whole accumulated list, not this page alone, so an empty later page keeps
		// the grid visible.
		if(data.size() <= 0){
			no_message.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
		}
		else{
			no_message.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
		}
	}
}
