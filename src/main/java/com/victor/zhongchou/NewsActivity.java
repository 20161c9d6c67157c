/*
 * Lists company news in an XListView with pull-to-refresh and load-more, switching between the
 * plain news feed and a keyword search. onCreate loads page 1 of the feed. A keyword returned by
 * NewsSearchActivity through onActivityResult sets isSearch and restarts at page 1 with the search
 * request. onRefresh and onLoadMore choose loadData or loadSearchData by isSearch.
 * OnMessageResponse copies each page's rows into data and hands them to the adapter with setList.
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
import com.victor.zhongchou.adapter.NewAdapter;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.misavan.appservice.model.product.ModelCompanyNewsSimple;
import com.misavan.util.page.PageRows;
import com.misavan.util.page.Pagination;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class NewsActivity extends Activity implements XListView.IXListViewListener, BusinessResponses{

	
	private DataModels dataModel;
	
	private XListView newsListView;
	private NewAdapter newAdapter ;
	/**
	 * Mirror of the rows handed to newAdapter; it is cleared together with the adapter on every
	 * restart from page 1.
	 */
	private ArrayList<ModelCompanyNewsSimple> data = new ArrayList<ModelCompanyNewsSimple>();
	
	private Pagination pModel;
	private Dialog mLoadingDialog;
	
	/**
	 * One-based page sent as curPage by both the feed and search requests.
	 */
	private int cur_page = 1 ;
	
	/**
	 * Once onActivityResult sets this, nothing here resets it, so refresh and load-more keep using
	 * the search request.
	 */
	boolean isSearch = false;//是否是进行搜索
	/**
	 * Keyword sent as the value parameter of every search page.
	 */
	private String search_str = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_page);
		ZhongChouApplication.getInstance().add(this) ;
		dataModel=new DataModels(this);
		dataModel.addResponseListener(this);
		mLoadingDialog = DialogUtil.getLoadingDialog(this,"加载中...");
		
		newAdapter = new NewAdapter(this);
		newsListView = (XListView) findViewById(R.id.goods_listview);
		// Load-more stays off until a reply shows that more pages remain.
		newsListView.setPullLoadEnable(false);
		newsListView.setXListViewListener(this,1);
		newsListView.setAdapter(newAdapter);
		isSearch = false;
		data.clear();
		loadData();
	}

	private void loadData() {
		if(mLoadingDialog!=null&&(!mLoadingDialog.isShowing())){
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url="http://203.0.113.10:8080/company/news?appid=YOUR_APP_ID";
		params.put("pageSize", Constants.PAGE_SIZE);
		params.put("curPage", cur_page+"");
		dataModel.doLoginAction(url, params);
		
	}
	
	public void back(View v){
		this.finish();
	}
	
	public void search(View v){
		Intent i = new Intent(this,NewsSearchActivity.class);
		startActivityForResult(i, 1);
	}
	
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only resultCode decides what happens; requestCode is not checked.
		switch (resultCode) {
		// NewsSearchActivity returns RESULT_OK only after its search found rows, so back or cancel
		// leaves the list alone.
		case RESULT_OK://表示返回结果
			isSearch = true;
			// Keyword that NewsSearchActivity puts under the search_result extra.
			search_str = data.getStringExtra("search_result");
			cur_page = 1;
			this.data.clear();
			// Both lists are emptied first, so the search's page 1 does not follow the old feed
			// rows.
			newAdapter.clear();
			loadSearchData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		// Resets to page 1 and empties both lists before reloading whichever source isSearch
		// selects.
		newsListView.setRefreshTime();
		cur_page = 1;
		this.data.clear();
		newAdapter.clear();
		if(isSearch){
			loadSearchData();
		}
		else{
			loadData();
		}
		// Called right after the request is issued, not when its answer arrives.
		newsListView.stopRefresh();
	}

	@Override
	public void onLoadMore(int id) {
		// While pModel is null no page info has arrived yet, so load-more still requests the next
		// page.
		if(pModel!=null&&pModel.isLastPage()){
			Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
		}else{
			cur_page = cur_page + 1;
			if(isSearch){
				loadSearchData();
			}
			else{
				loadData();
			}
		}
		newsListView.stopLoadMore();
	}
	
	/**
	 * 进行搜索
	 */
	private void loadSearchData() {
		if(mLoadingDialog!=null&&(!mLoadingDialog.isShowing())){
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url="http://203.0.113.10:8080/company/news/search?appid=YOUR_APP_ID";
		params.put("pageSize", Constants.PAGE_SIZE);
		params.put("curPage", cur_page+"");
		// Same search request that NewsSearchActivity sends to check for results, but with the
		// current page number.
		params.put("value", search_str);
		dataModel.doLoginAction(url, params);
	}

	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
		}
		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
		if (modelJsonResult.getCode() == 1) {
			PageRows<ModelCompanyNewsSimple> pageRows = modelJsonResult.getResult(PageRows.class, ModelCompanyNewsSimple.class);
			pModel = pageRows.getPage();
			// Enables load-more only while curPage < maxPage, for example page 2 of 5; nothing
			// here turns it off again.
			if (pModel.getCurPage() < pModel.getMaxPage()) {
				newsListView.setPullLoadEnable(true);
			}
			List<ModelCompanyNewsSimple> modelCompanyNewsSimples = pageRows.getRows();
			if(modelCompanyNewsSimples!=null&&modelCompanyNewsSimples.size()>0){
				// Each row goes both into data and into a fresh Object list that is passed to the
				// adapter.
				ArrayList<Object> myList = new ArrayList<Object>();
				for(ModelCompanyNewsSimple modelCompanyNewsSimple : modelCompanyNewsSimples){
					data.add(modelCompanyNewsSimple);
					myList.add(modelCompanyNewsSimple);
				}
				newAdapter.setList(myList, true);
			}
		}
	}
}
