/*
 * Shows a paged grid of financing items of one kind, chosen by the "data_type" intent extra and
 * loaded from the server through DataModels. onCreate wires up the pull-to-refresh grid, sets the
 * title and asks for page 1. loadData builds the request for the current page, and DataModels
 * calls back OnMessageResponse, which appends the rows to the list the adapter shows. cur_page and
 * pModel hold the paging state that both sides share: pull-down clears the list and starts again
 * at page 1, and pull-up moves to the next page unless the last reply marked the last page.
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

public class ZhongChouSecondActivity extends Activity implements BusinessResponses{
	private DataModels dataModel;
    /**
     * 1-based page number sent as curPage; pull-up raises it before the request, and a failed
     * reply lowers it again.
     */
    private int cur_page = 1;
    /**
     * Kept as a string because every request parameter is a string; six rows are asked for per
     * page.
     */
    private String page_size = "6";
    /**
     * Null until the first successful reply, so until then pull-up always asks for the next page.
     */
    private Pagination pModel;
    private Dialog mLoadingDialog;
    private GridView mGridView;
    private PullToRefreshGridView mPullRefreshGridView;
    private GridViewAdapter goodsAdapter;
    /**
     * The adapter holds this same list, so it is changed in place with clear and add; swapping in
     * a new list would leave the grid showing the old one.
     */
    private ArrayList<ModelFinancingSimple> zhongchouData = new ArrayList<ModelFinancingSimple>();
    /**
     * Stays -1 when the extra is absent, which falls through to the general listing in both the
     * title and the request.
     */
    private int dataType = -1;
    private TextView title_lay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhongchou_second_page);
		ZhongChouApplication.getInstance().add(this);
		dataModel = new DataModels(this);
		// Registers this activity so that replies to doLoginAction arrive in OnMessageResponse.
		dataModel.addResponseListener(this);
		
		title_lay = (TextView)findViewById(R.id.title_lay);
		dataType = getIntent().getIntExtra("data_type", -1);
		
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        mGridView = mPullRefreshGridView.getRefreshableView();
        mPullRefreshGridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
            	// Reset before loadData so the reply fills an empty list starting from the first
            	// page.
            	cur_page = 1;
            	zhongchouData.clear();
            	loadData();
                // Closes the pull header at once, while the loading dialog, dismissed in
                // OnMessageResponse, shows that the request is still open.
                mPullRefreshGridView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
            	// For example, if the reply for page 3 was marked as the last page, pull-up only
            	// shows the toast and cur_page stays at 3.
            	if (pModel != null && pModel.isLastPage()) {
            		Toast.makeText(ZhongChouSecondActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
				}else {
					cur_page++;
					loadData();
				}
                mPullRefreshGridView.onRefreshComplete();
            }
        });
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText("暂无数据...");
        mPullRefreshGridView.setEmptyView(tv);
        goodsAdapter = new GridViewAdapter(ZhongChouSecondActivity.this, zhongchouData, true);
        mGridView.setAdapter(goodsAdapter);
        mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");
        // Uses the same three-way branch as loadData, so the title matches the list that is
        // requested.
        if (dataType == 8) {
        	title_lay.setText("人气");
		}else if (dataType == Constants.ZHOGNCHOU_RECOMMENT) {
			title_lay.setText("推荐");
		}else {
			title_lay.setText("全部众筹");
		}
        loadData();
	}
	public void back(View v){
		finish();
	}
	private void loadData(){
		// Shows the dialog only if it is hidden, so repeated pulls don't try to show it again.
		if(mLoadingDialog != null && !mLoadingDialog.isShowing()){
        	mLoadingDialog.show();
        }
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/finc/classifys?appid=YOUR_APP_ID";
		params.put("pageSize", page_size);
		// Sent as a decimal string; page 2 becomes "2".
		params.put("curPage", cur_page+"");
		// Type 8 and the recommend constant each switch to their own listing path.
		if (dataType == 8) {
			url = "http://203.0.113.10:8080/finc/popularitys?appid=YOUR_APP_ID";
		}else if (dataType == Constants.ZHOGNCHOU_RECOMMENT) {
			url = "http://203.0.113.10:8080/finc/recommends?appid=YOUR_APP_ID";
		}else {
			 // Only the general listing sends classifyId; the other two paths get only the paging
			 // parameters.
			 params.put("classifyId", "");
		}
		dataModel.doLoginAction(url, params);
	}
	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status) throws JSONException {
		// The dialog is closed before any parsing, so it closes even when the code below throws.
		if(mLoadingDialog != null && mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
        }
		ModelJsonResult modelJsonResult= ModelJsonResult.fromJson(jsonStr);
		// Only code 1 is read as a result; any other code, or no answer, leaves the grid as it was
		// and steps the page back, so the next pull-up asks for that page again.
		if (modelJsonResult != null && modelJsonResult.getCode() == 1) {
			PageRows<ModelFinancingSimple> pageRows= modelJsonResult.getResult(PageRows.class,ModelFinancingSimple.class);
			// Replaced by each good reply, so the last-page check in pull-up uses the newest page
			// info.
			pModel = pageRows.getPage();
			List<ModelFinancingSimple> modelFinancings=pageRows.getRows();
			// An empty row list leaves the list and grid as they were, with no message.
			if (modelFinancings!=null && modelFinancings.size()>0) {
				for(ModelFinancingSimple modelFinancing : modelFinancings){
					zhongchouData.add(modelFinancing);
			    }
				// The adapter is told once, after all rows of the page have been added.
				goodsAdapter.notifyDataSetChanged();
			}
		} else if (cur_page > 1) {
			cur_page--;
		}
	}
}
