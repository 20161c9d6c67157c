/*
 * Shows a paged grid of goods from the mall goods endpoint, plus a balance row for logged-in
 * users. onCreate wires the pull-to-refresh grid to a JiFenMallAdapter and requests page 1.
 * Pull-down resets cur_page to 1 and clears the list; pull-up moves to the next page unless pModel
 * reports the last page. loadData sends pageSize and curPage through DataModels, and the reply
 * comes back to OnMessageResponse because the activity registered itself as the listener. That
 * reply stores the Pagination in pModel and hands the rows to the adapter, while onResume shows or
 * hides the balance row from Constants.token and Constants.point.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.victor.zhongchou.adapter.JiFenMallAdapter;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.NetUtil;
import com.victor.zhongchou.util.StringUtil;
import com.misavan.appservice.model.mall.ModelGoodsSimple;
import com.misavan.util.page.PageRows;
import com.misavan.util.page.Pagination;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class JiFenActivity extends Activity implements BusinessResponses{
	
	/**
	 * Mirrors every row handed to the adapter; it is cleared together with the adapter on
	 * pull-down.
	 */
	private List<ModelGoodsSimple> data = new ArrayList<ModelGoodsSimple>();
	private DataModels dataModel;;
	private GridView mGridView;
	private JiFenMallAdapter goodsAdapter;
	private Dialog  							mLoadingDialog;
	/**
	 * Pagination from the latest successful reply; it stays null until the first one, and while
	 * null a pull-up requests nothing.
	 */
	private Pagination pModel;
	/**
	 * 1-based page number sent as curPage; pull-down sets it back to 1 and pull-up raises it only
	 * when more pages exist.
	 */
	private int cur_page = 1;
	
	private PullToRefreshGridView mPullRefreshGridView;
	
	private TextView jifen_t;
	private LinearLayout jifen_view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jifen_page);
		ZhongChouApplication.getInstance().add(this);	
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		jifen_view = (LinearLayout) this.findViewById(R.id.jifen_view);
		jifen_t = (TextView) this.findViewById(R.id.jifen_t);
		
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);				
		mGridView = mPullRefreshGridView.getRefreshableView();

		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Both lists are emptied before the request so the reply's rows are not added on
				// top of stale ones.
				data.clear();
				goodsAdapter.clear();
				cur_page = 1;
				loadData();
				// The refresh indicator is closed as soon as the request is issued, not in
				// OnMessageResponse.
				mPullRefreshGridView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				if(pModel != null){
					if(pModel.isLastPage()){
						mPullRefreshGridView.onRefreshComplete();
						Toast.makeText(JiFenActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
					}else{
						// For example, once page 1 has arrived and is not the last, this requests
						// curPage 2.
						cur_page += 1;
						loadData();
					}
				}
				mPullRefreshGridView.onRefreshComplete();
			}
		});
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		// An empty, centred TextView serves as the grid's empty view, so an empty grid shows no
		// text.
		mPullRefreshGridView.setEmptyView(tv);
		goodsAdapter = new JiFenMallAdapter(this);
		mGridView.setAdapter(goodsAdapter);
		
		// The dialog must exist before the first loadData call, which shows it.
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");
		loadData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// With no token the whole balance row is hidden; a point value of -1 leaves the label's
		// existing text in place.
		if(StringUtil.isNull(Constants.token)){
			jifen_view.setVisibility(View.GONE);
		}else{
			jifen_view.setVisibility(View.VISIBLE);
			if(Constants.point != -1)
				jifen_t.setText(Constants.point+"");
		}
		
	}
	
	private void loadData() {
		// When offline nothing is requested and no dialog or message appears.
		if(NetUtil.isNetworkConnected(this)){
			if(mLoadingDialog != null && !mLoadingDialog.isShowing())
				mLoadingDialog.show();
			Map<String, String> params = new HashMap<String, String>();
			String url = "http://203.0.113.10:8080/mall/goods?appid=YOUR_APP_ID";
			params.put("pageSize", Constants.PAGE_SIZE);
			params.put("curPage", cur_page+"");
			dataModel.doLoginAction(url, params);
		}
	}

	@Override
	public void OnMessageResponse(String url, String jsonStr,
			AjaxStatus status) throws JSONException {
		// The dialog is dismissed for every reply, whatever its code.
		if(mLoadingDialog != null && mLoadingDialog.isShowing())
			mLoadingDialog.dismiss();
			ModelJsonResult j_result = ModelJsonResult.fromJson(jsonStr);
			// Only code 1 is handled; other codes leave the grid and pModel unchanged, and an
			// empty row list changes nothing but pModel.
			if(j_result.getCode() == 1){
				PageRows<ModelGoodsSimple> pageRows = j_result.getResult(PageRows.class, ModelGoodsSimple.class);
				pModel = pageRows.getPage();
				List<ModelGoodsSimple> modelGoodsSimples = pageRows.getRows();
				if(modelGoodsSimples != null && modelGoodsSimples.size() > 0){
					// Rows are copied into a List<Object> for the adapter's setList, which is
					// always called with true here.
					List<Object> myList = new ArrayList<Object>();
					for(ModelGoodsSimple goodsSimple : modelGoodsSimples){
						data.add(goodsSimple);
						myList.add(goodsSimple);
					}
					goodsAdapter.setList(myList, true);
				}
			}
	}
}
