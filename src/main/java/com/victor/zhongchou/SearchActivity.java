/*
 * Search page that keeps a history of keywords and sends each search to one of two endpoints,
 * chosen by the search_type extra read in onCreate. A search, typed or tapped from history, first
 * asks the server for page 1 of results. OnMessageResponse opens the matching result activity only
 * when that page has rows; otherwise it shows the no-results view. curr_str carries the keyword
 * from the request to that callback. History lives in SharedPreferences as one ";"-terminated
 * string, and the data list, shared by reference with MyAdapter, holds at most the three newest
 * entries.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.misavan.appservice.model.product.ModelAssessmentReportSimple;
import com.misavan.appservice.model.product.ModelFinancingSimple;
import com.misavan.util.page.PageRows;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 搜索
 *
 */
public class SearchActivity extends Activity implements BusinessResponses {
	private ListView search_list;
	/**
	 * The same list object is handed to MyAdapter, so refilling it here and then notifying the
	 * adapter updates the screen.
	 */
	private List<String> data = new ArrayList<String>();
	private MyAdapter myAdapter;
	/**
	 * Search type from the Intent; it defaults to SEARCH_ZHONGCHOU and selects both the endpoint
	 * and the result page. A value that matches neither constant sends nothing and opens nothing.
	 */
	private int st;
	private EditText box;
	private LinearLayout history_lay;

	// 刚刚搜索的关键字
	private String curr_str;

	private DataModels dataModel;
	private Dialog mLoadingDialog;

	private RelativeLayout rl_search_no;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_page);
		ZhongChouApplication.getInstance().add(this);

		history_lay = (LinearLayout) findViewById(R.id.history_lay);
		box = (EditText) findViewById(R.id.search_box);
		st = getIntent().getIntExtra("search_type", Constants.SEARCH_ZHONGCHOU);
		if (st == Constants.SEARCH_ZHONGCHOU) {
			box.setHint("搜索众筹项目");
		} else if (st == Constants.SEARCH_ASSCESSMENT_REPORT) {
			box.setHint("搜索星级评定");
		}
		myAdapter = new MyAdapter(SearchActivity.this, data);
		search_list = (ListView) findViewById(R.id.search_list);
		search_list.setAdapter(myAdapter);

		// Must run after the adapter is attached, because getData notifies myAdapter.
		getData();
		search_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A history tap runs the search again without saving, since the keyword is
						// already stored.
						toSearch(data.get(position));
						curr_str = data.get(position);
					}
				});

		box.setFocusable(true);
		box.setFocusableInTouchMode(true);
		// 弹出软键盘
		box.postDelayed(new Runnable() {
			// The keyboard is shown from a posted Runnable after a delay, not directly in
			// onCreate.
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) SearchActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(box, 0);
			}
		}, 998);

		// 模型
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");

		rl_search_no = (RelativeLayout) findViewById(R.id.rl_search_no);

	}

	public void clickSearchLayout(View v) {
	}

	/**
	 * Opens the result activity with the keyword as search_str; it is called only after the server
	 * has returned rows.
	 */
	private void toSearchResultPage(String str) {
		System.out.println("st:" + st);
		if (Constants.SEARCH_ZHONGCHOU == st) {
			Intent it = new Intent(SearchActivity.this,
					ZhongcouSearchActivity.class);
			it.putExtra("search_str", str);
			startActivity(it);
		} else if (Constants.SEARCH_ASSCESSMENT_REPORT == st) {
			Intent it = new Intent(SearchActivity.this,
					ProAssesmentSearch.class);
			it.putExtra("search_str", str);
			startActivity(it);
		}
	}

	private void toSearch(String str) {
		if (Constants.SEARCH_ZHONGCHOU == st) {
			searchZhongChou(str);
		} else if (Constants.SEARCH_ASSCESSMENT_REPORT == st) {
			searchAccess(str);
		}
	}

	/**
	 * The trailing ";" is cut off before splitting. For example, with "a;b;" stored, searching "b"
	 * returns early, while searching "c" stores "a;b;c;".
	 */
	private void saveSearchData(String search) {
		SharedPreferences settings = getSharedPreferences("zhongchou_data",
				Activity.MODE_PRIVATE);
		String searchStr = settings.getString("search_str", "");

		// When the history is empty, the duplicate check is skipped and the keyword becomes the
		// first entry.
		if (searchStr == null || "".equals(searchStr))
			;
		else {
			// 历史记录以";"分隔并以";"结尾
			String[] strs = searchStr.substring(0, searchStr.length() - 1)
					.split(";");
			for (String str : strs) {
				if (str.equals(search))
					return;
			}
		}

		SharedPreferences.Editor editor = settings.edit();
		editor.putString("search_str", searchStr + search + ";");
		editor.commit();
	}

	/**
	 * Rebuilds data from the stored string, newest first, and hides the history block when nothing
	 * is stored.
	 */
	private List<String> getData() {
		data.clear();
		SharedPreferences settings = getSharedPreferences("zhongchou_data",
				Activity.MODE_PRIVATE);
		String searchStr = settings.getString("search_str", "");
		if (searchStr == null || "".equals(searchStr)) {
			history_lay.setVisibility(View.GONE);
		} else {
			history_lay.setVisibility(View.VISIBLE);
			String[] strs = searchStr.substring(0, searchStr.length() - 1)
					.split(";");
			// 最多显示最近的几条记录，最新的在前
			int len = strs.length < 3 ? 0 : strs.length - 3;
			// The lower bound keeps at most three entries. With five stored, len is 2 and i runs
			// 4, 3, 2; with three or fewer, len is 0 and all are shown.
			for (int i = strs.length - 1; i >= len; i--) {
				data.add(strs[i]);
			}
		}

		myAdapter.notifyDataSetInvalidated();
		myAdapter.notifyDataSetChanged();
		return data;
	}

	public void back(View view) {
		SearchActivity.this.finish();
	}

	/**
	 * Empty input shows a toast. Otherwise the keyword is saved and the list refreshed before the
	 * request is sent.
	 */
	public void search(View view) {
		String str = box.getText().toString();
		if (str == null || "".equals(str)) {
			Toast.makeText(SearchActivity.this, "请输入搜索关键字",
					Toast.LENGTH_LONG).show();
		} else {
			saveSearchData(str);
			getData();

			toSearch(str);
			// Set after the request is issued; OnMessageResponse reads it to open the result page.
			curr_str = str;
		}
	}

	public void onClickClear(View view) {
		box.setText("");
	}

	/**
	 * Does nothing when the displayed list is empty. Otherwise, confirming clears both the list in
	 * memory and the stored string, then hides the history block.
	 */
	public void onClickDel(View v) {
		if (data.size() != 0) {
			DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					data.clear();
					myAdapter.notifyDataSetInvalidated();
					myAdapter.notifyDataSetChanged();
					SharedPreferences settings = getSharedPreferences(
							"zhongchou_data", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("search_str", "");
					editor.commit();
					dialog.dismiss();
					history_lay.setVisibility(View.GONE);
				}
			};
			DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			};
			DialogUtil.showTheDialog(this, null, "您确定要删除搜索记录吗？",
					"删除", "取消", okListener, cancelListener);
		}
	}

	/** 众筹搜索 */
	private void searchZhongChou(String keyword) {
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		// Only page 1 is requested; here the rows only serve to check whether anything matched.
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.1:8080/finc/search?appid=YOUR_APP_ID";
		params.put("value", keyword);
		params.put("pageSize", Constants.PAGE_SIZE);
		params.put("curPage", "1");
		dataModel.doLoginAction(url, params);
	}

	/** 星级搜索 */
	private void searchAccess(String str) {
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.1:8080/report/search?appid=YOUR_APP_ID";
		params.put("pageSize", Constants.PAGE_SIZE);
		params.put("curPage", "1");
		params.put("value", str);
		dataModel.doLoginAction(url, params);
	}

	/**
	 * Routes the reply by URL substring. A null parse or any code other than 1 shows one generic
	 * failure toast.
	 */
	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
		if (modelJsonResult != null && modelJsonResult.getCode() == 1) {
			if (url.contains("/finc/search")) {
				PageRows<ModelFinancingSimple> pageRows = modelJsonResult
						.getResult(PageRows.class, ModelFinancingSimple.class);
				List<ModelFinancingSimple> modelFinancings = pageRows.getRows();
				if (modelFinancings != null && modelFinancings.size() > 0) {
					toSearchResultPage(curr_str);

				} else {
					// With no rows, the empty view is shown and the history is hidden; only this
					// branch, not the report branch, also shows a toast.
					rl_search_no.setVisibility(RelativeLayout.VISIBLE);
					history_lay.setVisibility(View.GONE);
					Toast.makeText(this, "没有搜索到相关数据", Toast.LENGTH_LONG).show();
				}
			}
			if (url.contains("/report/search")) {
				PageRows<ModelAssessmentReportSimple> pageRows = modelJsonResult
						.getResult(PageRows.class,
								ModelAssessmentReportSimple.class);
				List<ModelAssessmentReportSimple> models = pageRows.getRows();
				if (models != null && models.size() > 0) {
					toSearchResultPage(curr_str);
				} else {
					rl_search_no.setVisibility(RelativeLayout.VISIBLE);
					history_lay.setVisibility(View.GONE);
				}
			}
		} else {
			Toast.makeText(this, "搜索失败，请稍后重试", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Row adapter over the history strings. getItem returns the position, not the string, so
	 * callers read from data directly, as the click listener does.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 动态布局映射
		private List<String> data;

		public MyAdapter(Context context, List<String> d) {
			this.data = d;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Reuses convertView and its ViewHolder, so each row's TextView is looked up only
			// once.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.search_item, null);
				holder = new ViewHolder();
				holder.si = (TextView) convertView.findViewById(R.id.si);
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			holder.si.setText(data.get(position));
			return convertView;
		}

		class ViewHolder {
			public TextView si;
		}
	}

}
