/*
 * Shows the signed-in user's exchange records in a pull-to-refresh list, loading one page at a
 * time. onCreate registers the activity as the DataModels response listener, so each request made
 * by exchanges() comes back through OnMessageResponse. Pulling down resets the page to 1 and
 * clears both the local data list and the adapter before reloading. Loading more increments the
 * page unless the last returned Pagination reports the final page. Each successful response adds
 * its rows to both data and the adapter, and the size of data then decides whether the empty
 * layout or the list is shown.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.adapter.MyExchangeAdapter;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.StringUtil;
import com.misavan.appservice.model.mall.ModelGoodsExchange;
import com.misavan.util.page.PageRows;
import com.misavan.util.page.Pagination;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

//我的兑换
public class MyExchangeActivity extends Activity implements BusinessResponses{

	private MyExchangeAdapter mAdapter;
	private AbPullListView listview;
	private Dialog mLoadingDialog;
	private DataModels dataModel;
	/**
	 * Paging info from the latest successful response; it stays null until one arrives.
	 */
	private Pagination pModel;
	private RelativeLayout no_message;
	/**
	 * Holds every row handed to the adapter. Its size, not the adapter's, decides whether the
	 * empty layout shows, so it is cleared together with the adapter on refresh.
	 */
	private ArrayList<ModelGoodsExchange> data = new ArrayList<ModelGoodsExchange>();
	
	/**
	 * 1-based page number sent as curPage; load-more increments it and refresh sets it back to 1.
	 */
	private int cur_page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myexchange);
		ZhongChouApplication.getInstance().add(this);
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");	
		no_message = (RelativeLayout)findViewById(R.id.no_message);
		
		init();
		
		exchanges();//首次加载兑换记录信息
	}
	
	private void init(){
		listview = (AbPullListView) findViewById(R.id.listview);
		//设置可以刷新
	    listview.setPullRefreshEnable(true);
	    //设置可以加载更多
	    listview.setPullLoadEnable(true);
	    //设置进度条的样式
	    listview.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	    listview.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	    
	    //使用自定义的Adapter 
	    mAdapter = new MyExchangeAdapter(this);
	    listview.setAdapter(mAdapter);
	    
	    //添加下拉刷新和加载更多事件，并请求网络获取更多数据
	    listview.setAbOnListViewListener(new AbOnListViewListener() {
			
			//刷新
			@Override
			public void onRefresh() {
				// The header is stopped as soon as the request is sent, not when its response
				// arrives.
				cur_page = 1;
				data.clear();
				mAdapter.clear();
				exchanges();
				listview.stopRefresh();
			}
			
			//加载更多
			@Override
			public void onLoadMore() {
				// While pModel is null, no first page has arrived yet, so the next page is
				// requested. For example, after page 1 with isLastPage false, cur_page becomes 2.
				if (pModel != null 
						&& pModel.isLastPage()) {
					Toast.makeText(MyExchangeActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
				} else {
					cur_page++;
					exchanges();
				}
				listview.stopLoadMore();
			}
		});
	}
	
	
	public void back(View v){
		this.finish();
	}
	
	
	/**
	 * 用户兑换的记录
	 */
	private void exchanges() {
		// Without a token no request is sent and the loading dialog is not shown.
		if(StringUtil.isNull(Constants.token)){//判断是否登录
			HttpUtil.isUserLogin(this, Constants.TOAST_DESC_NOLOGIN);
		} else{
			if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
				mLoadingDialog.show();
			}
			
			Map<String, String> params = new HashMap<String, String>();
			String url = "http://203.0.113.10:8080/user/exchanges?appid=YOUR_APP_ID";
			params.put("token", Constants.token);
			params.put("pageSize", Constants.PAGE_SIZE);
			// For example, cur_page 3 is sent as "3"; pageSize is already a string in Constants.
			params.put("curPage", cur_page + "");
			dataModel.doLoginAction(url, params);
		}
	}

	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
		// Code 1 is success. Code -2 is passed to HttpUtil.isLogin with the server's description,
		// and any other code shows that description as a toast.
		if (modelJsonResult.getCode() == 1) {
			PageRows<ModelGoodsExchange> pageRows = modelJsonResult
					.getResult(PageRows.class, ModelGoodsExchange.class);
			pModel = pageRows.getPage();
			List<ModelGoodsExchange> list = pageRows.getRows();
			if (list != null && list.size() > 0) {
				ArrayList<Object> myList = new ArrayList<Object>();
				for (ModelGoodsExchange modelGoodsExchange : list) {
					data.add(modelGoodsExchange);
					myList.add(modelGoodsExchange);
				}
				// Only this page's rows are passed to the adapter; data keeps the running total.
				mAdapter.setList(myList, true);
			}
		}else if (modelJsonResult.getCode() == -2) {
			HttpUtil.isLogin(MyExchangeActivity.this, modelJsonResult.getDesc(), true);
		} else {
			Toast.makeText(this, modelJsonResult.getDesc(), Toast.LENGTH_SHORT)
					.show();
		}
		
		// Runs after every response, including failures, so a failed first load shows the empty
		// layout.
		if (data.size() <= 0) {
			no_message.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		} else {
			no_message.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
		
	}

}
