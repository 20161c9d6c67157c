/*
 * Runs a paged search of assessment reports for the "search_str" intent extra. Each reply's rows
 * are appended to `data`, the list shared with the adapter. Pull-to-refresh goes back to page 1,
 * and load-more asks for the next page unless the last reply's pagination says it was the last
 * one. That pagination also decides the footer and whether pull-to-load is enabled.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.external.maxwin.view.XListView;
import com.victor.zhongchou.adapter.AsscessmentAdapter;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.misavan.appservice.model.product.ModelAssessmentReportSimple;
import com.misavan.util.page.PageRows;
import com.misavan.util.page.Pagination;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ProAssesmentSearch extends Activity implements BusinessResponses,
		XListView.IXListViewListener {

	private DataModels dataModel;
	private Dialog mLoadingDialog;

	private AsscessmentAdapter asscessAdpter;

	private XListView asscessListView;

	/**
	 * The adapter gets this list itself, so `OnMessageResponse` appends to it and `onRefresh`
	 * clears it, each followed by `notifyDataSetChanged`.
	 */
	private ArrayList<ModelAssessmentReportSimple> data = new ArrayList<ModelAssessmentReportSimple>();

	private Pagination pModel;
	/**
	 * Page numbers start at 1 and are sent as "curPage"; `onRefresh` resets the value and
	 * `onLoadMore` increments it.
	 */
	private int cur_page = 1;
	private String search_str = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proaccess_search);

		search_str = getIntent().getStringExtra("search_str");
		init();

		loadSearchData(search_str);
	}

	private void init() {

		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);

		mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");

		asscessAdpter = new AsscessmentAdapter(this, data);

		asscessListView = (XListView) findViewById(R.id.asscssment_listview);
		// Pull-to-load starts disabled and is turned on only when a reply reports more pages.
		asscessListView.setPullLoadEnable(false);
		asscessListView.setPullRefreshEnable(true);
		asscessListView
				.setXListViewListener(this, 2);

		asscessListView.setAdapter(asscessAdpter);

	}

	private void loadSearchData(String str) {

		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/report/search?appid=YOUR_APP_ID";

		params.put("pageSize", Constants.PAGE_SIZE);
		params.put("curPage", cur_page + "");
		params.put("value", str);

		dataModel.doLoginAction(url, params);
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onRefresh(int id) {
		
		asscessListView.setRefreshTime();

		// The page is reset and the list emptied before the request, so the fresh first page
		// replaces the old rows instead of being appended to them.
		cur_page = 1;
		data.clear();
		asscessAdpter.notifyDataSetChanged();
		loadSearchData(search_str);
		
		asscessListView.stopRefresh();
	}

	@Override
	public void onLoadMore(int id) {
		// `pModel` is null until the first reply, so load-more before then still asks for the next
		// page. For example, after a reply with `curPage` 1 and `maxPage` 3, it requests page 2.
		if (pModel != null && pModel.isLastPage()) {
			Toast.makeText(ProAssesmentSearch.this, "没有更多数据了",
					Toast.LENGTH_SHORT).show();
		} else {
			cur_page++;
			loadSearchData(search_str);
		}
		asscessListView.stopLoadMore();
	}

	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}

		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
		PageRows<ModelAssessmentReportSimple> pageRows = modelJsonResult
				.getResult(PageRows.class, ModelAssessmentReportSimple.class);
		// A missing result returns without changing the list, the footer or `pModel`.
		if (pageRows == null) {
			return;
		}

		pModel = pageRows.getPage();

		// Pull-to-load is only ever turned on here, never off.
		if (pModel.getCurPage() < pModel.getMaxPage()) {
			asscessListView.setPullLoadEnable(true);
		}

		List<ModelAssessmentReportSimple> models = pageRows
				.getRows();

		if (models != null && models.size() > 0) {
			for (ModelAssessmentReportSimple model : models) {
				
				data.add(model);
			}
		}

		// The footer is removed on the last page and added back on any earlier one.
		if (pModel.isLastPage()) {
			asscessListView.removeFooterView();
		} else {
			asscessListView.addFooterView();
		}

		asscessAdpter.notifyDataSetChanged();

	}
}
