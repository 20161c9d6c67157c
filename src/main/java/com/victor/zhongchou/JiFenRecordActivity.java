/*
 * Lists the logged-in user's integral records, a page at a time, in an AbPullListView. Pull-down
 * clears the adapter and reloads page 1; pull-up loads the next page unless pModel reports the
 * last one. isOnload lets pull-up start a request only when no earlier pull-up is waiting; it is
 * cleared when a pull-up is handled and set again by any records reply or by pull-down.
 * OnMessageResponse adds each page's rows to JiFenRecordsAdapter, handles code -2 through
 * HttpUtil.isLogin and switches between the list and the no_message placeholder based on the
 * adapter's count. The balance label is set once from Constants.point in onCreate.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.adapter.JiFenRecordsAdapter;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.StringUtil;
import com.misavan.appservice.model.account.ModelIntegralRecord;
import com.misavan.util.page.PageRows;
import com.misavan.util.page.Pagination;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class JiFenRecordActivity extends Activity implements BusinessResponses{
	    
	private AbPullListView recordListView;
	
	 private Dialog  							mLoadingDialog;
	 private DataModels dataModel;
	 private JiFenRecordsAdapter jifenAdpter;
	 private Pagination pModel;
		private int cur_page = 1;
		private TextView jifen_t;
		private RelativeLayout no_message;
		
		/**
		 * True when pull-up may start a request; false from a handled pull-up until the next
		 * records reply or pull-down.
		 */
		private boolean isOnload = true;
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.jifen_record_page);
	  ZhongChouApplication.getInstance().add(this);
	  dataModel = new DataModels(this);
	  dataModel.addResponseListener(this);
	  mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");
	  jifen_t = (TextView) this.findViewById(R.id.jifen_t);
	  recordListView = (AbPullListView) this.findViewById(R.id.goods_listview);
	  no_message = (RelativeLayout) this.findViewById(R.id.no_message);
	  // init must run before loadData so the adapter exists when the reply arrives.
	  init();
	  if(StringUtil.isNull(Constants.token)){
		  HttpUtil.isLogin(this, Constants.TOAST_DESC_NOLOGIN,false);
		}else{
			loadData();
		}
	  // Set only here, so a balance change while this screen is open is not shown; -1 leaves the
	  // layout text.
	  if(Constants.point != -1)
			jifen_t.setText(Constants.point+"");
	 }
	 
	 		/**
			 * 初始化控件
			 */
			private void init() {
				//设置进度条的样式
				recordListView.setPullRefreshEnable(true);
				recordListView.setPullLoadEnable(true);
				recordListView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
				recordListView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
				jifenAdpter = new JiFenRecordsAdapter(this,true);
				jifenAdpter.clear();
				recordListView.setAdapter(jifenAdpter);
				recordListView.setAbOnListViewListener(new AbOnListViewListener() {
					@Override
					public void onRefresh() {   //下拉刷新
						if(StringUtil.isNull(Constants.token)){
							HttpUtil.isLogin(JiFenRecordActivity.this, Constants.TOAST_DESC_NOLOGIN,false);
						}else{
							// Re-allows pull-up, so load-more works again even if no reply cleared
							// the flag.
							isOnload = true;
							jifenAdpter.clear();
							cur_page = 1;
							loadData();
						}
						// The header indicator stops as soon as the request is issued, or at once
						// when not logged in.
						recordListView.stopRefresh();
					}

					//上拉加载更多
					@Override
					public void onLoadMore() {
						// While the flag is false the pull-up is ignored apart from stopping the
						// footer.
						if(isOnload){
							isOnload = false;
							// After the last-page toast the flag stays false, so later pull-ups do
							// nothing until a reply or pull-down. A null pModel skips this branch,
							// e.g. cur_page 1 becomes 2.
							if(pModel != null && pModel.isLastPage()){
								Log.i("TAG", "**********111111111+++*****************");
								Toast.makeText(JiFenRecordActivity.this, "没有更多数据了...",Toast.LENGTH_SHORT).show();
							}else if(StringUtil.isNull(Constants.token)){
								HttpUtil.isLogin(JiFenRecordActivity.this, Constants.TOAST_DESC_NOLOGIN,false);
							}else{
								cur_page += 1;
								loadData();
							}
						}
						
						recordListView.stopLoadMore();
					}
				});
			  }
	 private void loadData() {	
		  if(mLoadingDialog != null && !mLoadingDialog.isShowing())
				mLoadingDialog.show();
			Map<String, String> params = new HashMap<String, String>();
			String url = "http://203.0.113.10:8080/user/integral/records?appid=YOUR_APP_ID";
			params.put("token", Constants.token);
			params.put("pageSize", Constants.PAGE_SIZE);
			// cur_page is 1-based; pull-down resets it to 1 and pull-up adds one.
			params.put("curPage", cur_page+"");
			dataModel.doLoginAction(url, params);
		}
	 public void back(View v){
		  finish();
	 }
	@Override
	public void OnMessageResponse(String url, String jsonStr,
			AjaxStatus status) throws JSONException {
		
		if(mLoadingDialog != null && mLoadingDialog.isShowing())
			mLoadingDialog.dismiss();
		
		ModelJsonResult j_result = ModelJsonResult.fromJson(jsonStr);
		if(url.contains("/user/integral/records")){
			// Re-enabled for every records reply, successful or not.
			isOnload = true;
			// Only code 1 adds rows; an empty row list adds nothing but still updates pModel.
			if(j_result.getCode() == 1){
				PageRows<ModelIntegralRecord> pageRows = j_result.getResult(PageRows.class, ModelIntegralRecord.class);
				pModel = pageRows.getPage();
				List<ModelIntegralRecord> modelIntegralRecords = pageRows.getRows();
				if(modelIntegralRecords != null && modelIntegralRecords.size() > 0){
					List<Object> myList = new ArrayList<Object>();
					for(ModelIntegralRecord modelIntegralRecord : modelIntegralRecords){
						myList.add(modelIntegralRecord);
					}
					jifenAdpter.setList(myList, true);
				}
			}else if(j_result.getCode() == -2){
				HttpUtil.isLogin(this, j_result.getDesc(), true);
			}
		}
		// Runs after every reply, including failures, so an empty adapter always shows the
		// placeholder instead of the list.
		if(jifenAdpter != null && jifenAdpter.getCount() <= 0){
			no_message.setVisibility(View.VISIBLE);
			recordListView.setVisibility(View.GONE);
		}else{
			no_message.setVisibility(View.GONE);
			recordListView.setVisibility(View.VISIBLE);
		}
		
	}
}
