/*
 * Searches financing items for the keyword passed in the "search_str" extra and shows the matches
 * in a paged pull-to-refresh grid. searchZhongChou sends the keyword with the current page, and
 * OnMessageResponse appends the returned rows to the list the adapter shows. cur_page and pModel
 * carry the paging between pulls. A page with no rows, or a reply whose code is not 1, is reported
 * with a toast before the loading dialog closes.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.victor.zhongchou.adapter.GridViewAdapter;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.misavan.appservice.model.product.ModelFinancingSimple;
import com.misavan.util.page.PageRows;
import com.misavan.util.page.Pagination;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ZhongcouSearchActivity extends Activity implements BusinessResponses{

	private DataModels dataModel;
	/**
	 * Read once in init and reused for every page request, so all pages belong to the same query.
	 */
	private String search_str;
	/**
	 * Null until a successful reply, so pull-up keeps asking for more pages until the server marks
	 * one as the last.
	 */
	private Pagination pModel;
	private Dialog mLoadingDialog;
	private GridView mGridView;
    private PullToRefreshGridView mPullRefreshGridView;
    private GridViewAdapter goodsAdapter;
    /**
     * The adapter holds this same list, so pages are added to it in place and a refresh clears it
     * rather than replacing it.
     */
    private ArrayList<ModelFinancingSimple> zhongchouData = new ArrayList<ModelFinancingSimple>();
    private int cur_page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhongcou_search);
		ZhongChouApplication.getInstance().add(this);
		init();
		// init must run first, because it sets search_str, dataModel and the dialog that
		// searchZhongChou uses.
		searchZhongChou(search_str);
	}
	private void init(){
		search_str = getIntent().getStringExtra("search_str");
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		initGridView();
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");
	}
	public void back(View v){
		finish();
	}
	private void initGridView(){
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        mGridView = mPullRefreshGridView.getRefreshableView();
        mPullRefreshGridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
            	// Clearing the list and resetting the page makes a pull-down run the same search
            	// again from page 1.
            	cur_page = 1;
            	zhongchouData.clear();
            	searchZhongChou(search_str);
                mPullRefreshGridView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
            	// Once the last reply is marked as the last page, pull-up only shows a toast and
            	// does not send a request.
            	if (pModel != null && pModel.isLastPage()) {
            		Toast.makeText(ZhongcouSearchActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
				}else {
					cur_page++;
					searchZhongChou(search_str);
				}
                mPullRefreshGridView.onRefreshComplete();
            }
        });
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        // The empty view has no text, so an empty grid shows a blank area and the toasts in
        // OnMessageResponse carry the message.
        mPullRefreshGridView.setEmptyView(tv);
        goodsAdapter = new GridViewAdapter(ZhongcouSearchActivity.this, zhongchouData, true);
        mGridView.setAdapter(goodsAdapter);
        mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");
	}
	private void searchZhongChou(String keyword){
		if(mLoadingDialog != null && !mLoadingDialog.isShowing()){
        	mLoadingDialog.show();
        }
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/finc/search?appid=YOUR_APP_ID";
		// The keyword is sent as "value" with every page, next to the paging parameters.
		params.put("value", keyword);
		// The page size comes from Constants.PAGE_SIZE.
		params.put("pageSize", Constants.PAGE_SIZE);
		params.put("curPage", ""+cur_page);
		dataModel.doLoginAction(url, params);
	}
	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		ModelJsonResult modelJsonResult= ModelJsonResult.fromJson(jsonStr);
		// Only code 1 is read as a result.
		if(modelJsonResult.getCode()==1){ 
			PageRows<ModelFinancingSimple> pageRows= modelJsonResult.getResult(PageRows.class,ModelFinancingSimple.class);
			pModel = pageRows.getPage();
			List<ModelFinancingSimple> modelFinancings=pageRows.getRows();
			if (modelFinancings!=null && modelFinancings.size()>0) {
				for(ModelFinancingSimple modelFinancing : modelFinancings){
					zhongchouData.add(modelFinancing);
			    }
				goodsAdapter.notifyDataSetChanged();
			}else {
				// This also shows when a later page comes back empty, not only when the search
				// finds nothing at all.
				Toast.makeText(ZhongcouSearchActivity.this, "没有搜索到相关数据", Toast.LENGTH_LONG).show();
			}
		}else {
			Toast.makeText(ZhongcouSearchActivity.this, "搜索失败，请稍后重试", Toast.LENGTH_LONG).show();
		}
		// The dialog is closed last, after the rows or toasts have been handled.
		if(mLoadingDialog != null && mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
        }
	}
}
