/*
 * Collects a news search keyword, keeps a short history of past keywords in SharedPreferences, and
 * checks the keyword against the search service before handing it back. A keyword submitted from
 * the box or picked from history goes to loadData, which requests page 1. OnMessageResponse then
 * either shows the no-result panel or returns the keyword with RESULT_OK and finishes. History is
 * one string in which each keyword ends with a semicolon: saveSearchData appends, getData reads
 * the newest three into the list, and onClickDel wipes it after confirmation.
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
import com.misavan.appservice.model.product.ModelCompanyNewsSimple;
import com.misavan.util.page.PageRows;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class NewsSearchActivity extends Activity  implements BusinessResponses{

	private EditText box;

	private RelativeLayout no_result;

	private ListView search_list;

	private MyAdapter myAdapter;

	/**
	 * Shared with MyAdapter; holds at most three history keywords, newest first.
	 */
	private List<String> data = new ArrayList<String>();

	private LinearLayout history_lay;
	
	/**
	 * Keyword of the request in flight, which toSearchResultPage returns when the search finds
	 * rows.
	 */
	private String sear_str;
	
	private Dialog mLoadingDialog;
	
	DataModels dataModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_news_page);
		ZhongChouApplication.getInstance().add(this);

		history_lay = (LinearLayout) findViewById(R.id.history_lay);
		
		mLoadingDialog = DialogUtil.getLoadingDialog(this,"加载中...");
		
		box = (EditText) findViewById(R.id.search_box);
		no_result = (RelativeLayout) findViewById(R.id.rl_search_no);

		myAdapter = new MyAdapter(this, data);
		search_list = (ListView) findViewById(R.id.search_list);
		search_list.setAdapter(myAdapter);
		// getData uses myAdapter and history_lay, so it must run after both are assigned.
		getData();
		search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A picked history entry is searched again without being saved a second time.
				loadData(data.get(position));
			}
		});

		box.setFocusable(true);
		box.setFocusableInTouchMode(true);
		box.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the box after an empty result swaps the no-result panel back to the
				// history list.
				if(no_result.getVisibility()==View.VISIBLE){
					no_result.setVisibility(View.GONE);
					history_lay.setVisibility(View.VISIBLE);
				}
			}
		});
		// Opens the keyboard after about one second, on the main thread.
		box.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager inputManager = 
						(InputMethodManager) NewsSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(box, 0);
			}
		}, 998);
		
		// Created at the end of onCreate; every loadData call comes later from a user action, so
		// it is set by then.
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
	}
	
	/**
	 * 携带了返回的关键字
	 */
	private void toSearchResultPage(String keyword) {
		// The caller reads the keyword from the search_result extra.
		setResult(RESULT_OK, new Intent().putExtra("search_result", keyword));
		finish();
	}
	
	/**
	 * 保存搜索记录
	 */
	private void saveSearchData(String search) {
		SharedPreferences mySharedPreferences = getSharedPreferences("zhongchou_news_data",Activity.MODE_PRIVATE);
		String searchStr = mySharedPreferences.getString("search_news_str", "");
		if (searchStr != null && !"".equals(searchStr)) {
			// Drops the trailing semicolon before splitting, so "a;b;" gives [a, b]; an exact
			// match returns without writing anything.
			String[] strs = searchStr.substring(0, searchStr.length() - 1).split(";");
			for (String str : strs) {
				if (str.equals(search)) {
					return;
				}
			}
		}
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// Appends the keyword plus a semicolon; with "a;" stored and "b" searched, the string
		// becomes "a;b;".
		editor.putString("search_news_str", searchStr + search + ";");
		editor.commit();
	}

	/**
	 * 获取存储的搜索记录
	 */
	private List<String> getData(){
		data.clear();
		SharedPreferences mySharedPreferences = getSharedPreferences("zhongchou_news_data",Activity.MODE_PRIVATE);
		String searchStr = mySharedPreferences.getString("search_news_str", "");
		if (searchStr != null && !"".equals(searchStr)){
			history_lay.setVisibility(View.VISIBLE);
			String[] strs = searchStr.substring(0, searchStr.length() - 1).split(";");
			// Lower bound for the reverse walk, which keeps at most the last three entries. With
			// five stored, size is 2, and indexes 4, 3 and 2 are added, newest first.
			int size = strs.length < 3 ? 0 : strs.length - 3;
			for (int i = strs.length - 1; i >= size; i--) {
				data.add(strs[i]);
			}
		}
		else{
			history_lay.setVisibility(View.GONE);					
		}
		myAdapter.notifyDataSetInvalidated();
		myAdapter.notifyDataSetChanged();
		return data;
	}

	/**
	 * 关闭当前界面
	 */
	public void back(View v) {
		this.finish();
	}

	/**
	 * 点击搜索按钮
	 */
	public void search(View v) {
		String keyword = box.getText().toString();
		// Only the empty string is rejected; whitespace-only keywords go through.
		if (keyword == null || "".equals(keyword)) {
			Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_LONG).show();
		} else {
			saveSearchData(keyword);
			loadData(keyword);
		}
	}

	/**
	 * 点击清除按钮，清空已输入内容
	 */
	public void onClickClear(View v) {
		box.setText("");
	}

	/**
	 * 点击删除按钮，从存储中删除所有搜索记录
	 */
	public void onClickDel(View v) {
		// With no history shown there is nothing to delete, so no confirmation dialog opens.
		if(data.size()==0){
			return;
		}
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clears the in-memory list, refreshes the adapter and blanks the stored string
				// together, so a later getData finds nothing.
				data.clear();
				myAdapter.notifyDataSetInvalidated();
				myAdapter.notifyDataSetChanged();
				SharedPreferences mySharedPreferences = getSharedPreferences("zhongchou_news_data",Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putString("search_news_str", "");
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

		DialogUtil.showTheDialog(this, null, "您确定要删除搜索记录吗？", "删除", 
				"取消", okListener, cancelListener);

	}
	
	/**
	 * 请求搜索接口
	 */
	private void loadData(String keyword) {
		if(mLoadingDialog!=null&&(!mLoadingDialog.isShowing())){
			mLoadingDialog.show();
		}
		sear_str = keyword;
		Map<String, String> params = new HashMap<String, String>();
		String url="http://203.0.113.10:8080/company/news/search?appid=YOUR_APP_ID";
		params.put("pageSize", Constants.PAGE_SIZE);
		// Always page 1, because the check only needs to know whether any row exists.
		params.put("curPage", "1");
		params.put("value", keyword);
		dataModel.doLoginAction(url, params);
	}

	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
		}
		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
		if (modelJsonResult != null && modelJsonResult.getCode() == 1) {
			PageRows<ModelCompanyNewsSimple> pageRows = modelJsonResult.getResult(PageRows.class, ModelCompanyNewsSimple.class);
			List<ModelCompanyNewsSimple> modelCompanyNewsSimples = pageRows.getRows();
			// Only a non-null, empty row list counts as no result; a null row list falls through
			// and returns the keyword.
			if(modelCompanyNewsSimples!=null&&modelCompanyNewsSimples.size()<=0){
				no_result.setVisibility(View.VISIBLE);
				history_lay.setVisibility(View.GONE);
			}else{
				toSearchResultPage(sear_str);
			}
		}
	}

	/**
	 * 搜索记录列表的适配器
	 */
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		/**
		 * The same list object as the activity's data field, so clearing or refilling it changes
		 * what is shown after a notify.
		 */
		private List<String> data;

		public MyAdapter(Context context, List<String> data) {
			this.data = data;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return this.data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the keyword; the click listener reads the keyword
			// from data directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates search_item only for new rows; recycled rows get their TextView back from
			// the ViewHolder tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_item, null);
				viewHolder = new ViewHolder();
				viewHolder.si = (TextView) convertView.findViewById(R.id.si);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.si.setText(this.data.get(position));
			return convertView;
		}

		class ViewHolder {
			public TextView si;
		}

	}
}
