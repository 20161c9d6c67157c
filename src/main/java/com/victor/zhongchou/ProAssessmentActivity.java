/*
 * Shows a paged list of assessment reports, either as search results or filtered by category,
 * brand and first letter. Every request goes through one DataModels instance, and the replies
 * arrive in OnMessageResponse, which tells them apart by URL path: category list, brand list or
 * report page. In category mode the category reply builds the menu list and then requests the
 * first report page; search mode requests report pages directly. The fields dataId, currBrandId,
 * currCh, isCharDown and cur_page hold the current filter and page, so menu selections, the letter
 * bar, refresh and load-more all rebuild the same request from them. One PinpaiListPopub serves as
 * both the category and the brand menu, and isPinpai records which list it holds.
 */
package com.victor.zhongchou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.external.maxwin.view.XListView;
import com.victor.zhongchou.adapter.AsscessmentAdapter;
import com.victor.zhongchou.entity.ModelCustomPinpai;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.StringUtil;
import com.victor.zhongchou.view.PinpaiListPopub;
import com.victor.zhongchou.view.SideBar;
import com.misavan.appservice.model.custom.ModelCustomDomainMin;
import com.misavan.appservice.model.product.ModelAssessmentReportSimple;
import com.misavan.util.page.PageRows;
import com.misavan.util.page.Pagination;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ProAssessmentActivity extends Activity implements
		BusinessResponses, XListView.IXListViewListener {
	private XListView asscessListView;
	private RelativeLayout no_message;
	private TextView title_lay, tv_title_class, tv_title_pinpai;;
	private SideBar classBar;
	private ImageView iv_class_icon, iv_pinpai_icon, search_img;
	private AsscessmentAdapter asscessAdpter;
	private ArrayList<ModelAssessmentReportSimple> data = new ArrayList<ModelAssessmentReportSimple>();
	private Dialog mLoadingDialog;
	private LinearLayout pro_head, ll_class_head;

	/**
	 * Rebuilt from each category reply, with the synthetic "all categories" entry at index 0
	 * followed by the server categories in order.
	 */
	private ArrayList<ModelCustomDomainMin> types = new ArrayList<ModelCustomDomainMin>();

	private String searchStr;

	/**
	 * Maps a category id string to its position in the category list: "-1" to 0 and the n-th
	 * server category to n, so a third category with id 42 gives "42" → 3.
	 */
	private Map<String, Integer> map = new HashMap<String, Integer>();
	private DataModels dataModel;
	/**
	 * One-based page sent as curPage; every new filter resets it to 1, and load-more adds one
	 * before requesting.
	 */
	private int cur_page = 1;
	/**
	 * Paging info from the latest report reply; null until the first page arrives.
	 */
	private Pagination pModel;
	/**
	 * Selected category id as a string; empty means all categories and is then sent as an empty
	 * classifyId.
	 */
	private String dataId = "";
	/**
	 * "1" selects search mode; onCreate overwrites the default with the intent extra, which may be
	 * null.
	 */
	private String searchType = "0";
	/**
	 * True once a letter was picked, so refresh and load-more add firstSpell=currCh; a category or
	 * brand choice clears it.
	 */
	private boolean isCharDown = false;
	private String currCh = "";
	/**
	 * -1 means no brand filter, and the brandId parameter is then left out of report requests.
	 */
	private long currBrandId = -1;
	/**
	 * True after a brand keyword search, so an empty brand reply leaves the menu open instead of
	 * closing it.
	 */
	private boolean isSearch = false;
	/**
	 * These two flags record whether the category or brand menu counts as open; the dismiss
	 * listener clears the one that matches isPinpai.
	 */
	private boolean isClassShow = false;
	private boolean isPinpaiShow = false;
	private PinpaiListPopub classMenu = null;
	/**
	 * Tells which list the shared popup holds: false for categories, true for brands.
	 */
	private boolean isPinpai = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_assessment_page);
		ZhongChouApplication.getInstance().add(this);
		dataModel = new DataModels(ProAssessmentActivity.this);
		// Routes every reply from dataModel to OnMessageResponse below.
		dataModel.addResponseListener(this);
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");
		no_message = (RelativeLayout) findViewById(R.id.no_message);
		pro_head = (LinearLayout) findViewById(R.id.pro_head);
		ll_class_head = (LinearLayout) findViewById(R.id.ll_class_head);
		title_lay = (TextView) findViewById(R.id.title_lay);
		search_img = (ImageView) findViewById(R.id.search_img);
		tv_title_class = (TextView) findViewById(R.id.tv_title_class);
		tv_title_pinpai = (TextView) findViewById(R.id.tv_title_pinpai);
		iv_class_icon = (ImageView) findViewById(R.id.iv_class_icon);
		iv_pinpai_icon = (ImageView) findViewById(R.id.iv_pinpai_icon);
		// The popup gets the handler, so its selections and keyword searches come back as messages
		// handled there.
		classMenu = new PinpaiListPopub(ProAssessmentActivity.this, null,
				handler, ll_class_head);
		classMenu.setFocusable(true);
		classMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (!isPinpai) {
					isClassShow = false;
				} else {
					isPinpaiShow = false;
				}
				// Both header labels and arrows go back to unselected whichever menu was closed.
				initTitle();
			}
		});
		asscessAdpter = new AsscessmentAdapter(ProAssessmentActivity.this, data);
		asscessListView = (XListView) findViewById(R.id.asscssment_listview);
		// Load-more stays off until a reply shows the current page is below the last one.
		asscessListView.setPullLoadEnable(false);
		asscessListView.setPullRefreshEnable(true);
		asscessListView.setXListViewListener(ProAssessmentActivity.this, 2);
		asscessListView.setAdapter(asscessAdpter);
		Intent intent = getIntent();
		searchType = intent.getStringExtra("search_res");
		searchStr = intent.getStringExtra("search_str");
		// searchType is null when the extra is absent; "1".equals then falls through to category
		// mode. Search mode skips the category request and hides the category header and the letter bar.
		if ("1".equals(searchType)) {
			title_lay.setText("搜索结果");
			search_img.setVisibility(View.GONE);
			ll_class_head.setVisibility(View.GONE);
			findViewById(R.id.sb_charbar).setVisibility(View.GONE);
			loadSearchData(searchStr);
		} else {
			loadTypes();
			title_lay.setText("星级评定");
			search_img.setVisibility(View.VISIBLE);
			ll_class_head.setVisibility(View.VISIBLE);
		}
		currBrandId = -1;
		initSiderBar();
	}

	private void initSiderBar() {
		classBar = (SideBar) findViewById(R.id.sb_charbar);
		classBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			// Picking a letter restarts at page 1 with the current category and brand. isCharDown
			// makes later refresh and load-more keep the letter filter until a category or brand is chosen.
			@Override
			public void onTouchingLetterChanged(String s) {
				cur_page = 1;
				data.clear();
				asscessAdpter.notifyDataSetChanged();
				loadClassData(dataId, s);
				currCh = s;
				isCharDown = true;
			}
		});
	}

	/**
	 * clickAllClass calls this first and then highlights only the header whose menu it opens.
	 */
	private void initTitle() {
		tv_title_class.setTextColor(getResources().getColor(
				R.color.menu_class_no_select));
		tv_title_pinpai.setTextColor(getResources().getColor(
				R.color.menu_class_no_select));
		iv_class_icon.setImageResource(R.drawable.menu_hide);
		iv_pinpai_icon.setImageResource(R.drawable.menu_hide);
	}

	private void loadTypes() {
		classMenu.clearList();
		// The dialog is shown only if not already showing, so overlapping requests share one
		// dialog, which the first reply dismisses.
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		// The reply is handled in the "/classifys/report" branch of OnMessageResponse.
		String url = "http://203.0.113.1:8080/classifys/report?appid=YOUR_APP_ID";
		dataModel.doLoginAction(url, params);
	}

	/**
	 * Requests one report page for a category and optional brand, without a letter filter.
	 */
	private void loadData(String cid) {
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.1:8080/report/classifys?appid=YOUR_APP_ID";
		params.put("pageSize", Constants.PAGE_SIZE);
		params.put("curPage", cur_page + "");
		params.put("classifyId", cid);
		if (currBrandId != -1) {
			params.put("brandId", currBrandId + "");
		}
		dataModel.doLoginAction(url, params);
	}

	/**
	 * Requests one report page matching the search text, with no category or brand.
	 */
	private void loadSearchData(String str) {
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.1:8080/report/search?appid=YOUR_APP_ID";
		params.put("pageSize", Constants.PAGE_SIZE);
		params.put("curPage", cur_page + "");
		params.put("value", str);
		dataModel.doLoginAction(url, params);
	}

	/**
	 * Same request as loadData plus firstSpell, the letter picked on the side bar.
	 */
	private void loadClassData(String cId, String ch) {
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.1:8080/report/classifys?appid=YOUR_APP_ID";
		params.put("pageSize", Constants.PAGE_SIZE);
		params.put("curPage", cur_page + "");
		params.put("classifyId", cId);
		if (currBrandId != -1) {
			params.put("brandId", currBrandId + "");
		}
		params.put("firstSpell", ch);
		dataModel.doLoginAction(url, params);
	}

	/**
	 * Requests the brands for a category, filtered by keyword; an empty keyword asks for all of
	 * them. The keyword search case sets isSearch back to true right after calling this.
	 */
	private void loadClassPinpai(String cId, String pinpai) {
		isSearch = false;
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.1:8080/classifys/get_brand.do?appid=YOUR_APP_ID";
		params.put("domainId", cId);
		params.put("keyword", pinpai);
		dataModel.doLoginAction(url, params);
	}

	public void back(View v) {
		finish();
	}

	public void onClickSearch(View v) {
		Intent intent = new Intent(this, SearchActivity.class);
		intent.putExtra("search_type", Constants.SEARCH_ASSCESSMENT_REPORT);
		startActivity(intent);
	}

	public void clickAllClass(View v) {
		initTitle();
		switch (v.getId()) {
		case R.id.rl_title_class:
			isPinpai = false;
			// A tap while the flag says open only resets the header, and only if the popup has
			// already closed.
			if (isClassShow) {
				if (!classMenu.isShowing()) {
					isClassShow = false;
					tv_title_class.setTextColor(getResources().getColor(
							R.color.menu_class_no_select));
					iv_class_icon.setImageResource(R.drawable.menu_hide);
				}
			} else {
				// The category menu opens only after the category reply has filled calssList.
				if (classMenu != null && calssList.size() > 0) {
					isClassShow = true;
					classMenu.setPinpai(isPinpai);
					classMenu.clearList();
					classMenu.setList(calssList, tv_title_class.getText()
							.toString());
					// An empty dataId selects "-1", the id of the synthetic "all categories"
					// entry.
					if ("".equals(dataId)) {
						classMenu.setSelectPosition("-1");
					} else {
						classMenu.setSelectPosition(dataId);
					}
					classMenu.showAsDropDown(pro_head);
					tv_title_class.setTextColor(getResources().getColor(
							R.color.menu_class_selected));
					iv_class_icon.setImageResource(R.drawable.menu_show);
				}
			}
			break;
		case R.id.rl_title_pinpai:
			isPinpai = true;
			if (isPinpaiShow) {
				if (!classMenu.isShowing()) {
					isPinpaiShow = false;
					tv_title_pinpai.setTextColor(getResources().getColor(
							R.color.menu_class_no_select));
					iv_pinpai_icon.setImageResource(R.drawable.menu_hide);
				}
			} else {
				classMenu.clearList();
				// The brand menu is shown later, when the brand reply arrives.
				loadClassPinpai(dataId, "");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		asscessListView.setRefreshTime();
		cur_page = 1;
		data.clear();
		asscessAdpter.notifyDataSetChanged();
		if ("1".equals(searchType)) {
			loadSearchData(searchStr);
		} else {
			if (isCharDown) {
				loadClassData(dataId, currCh);
			} else {
				loadData(dataId);
			}
		}
		// The spinner stops at once; the fresh page is added later by OnMessageResponse.
		asscessListView.stopRefresh();
	}

	@Override
	public void onLoadMore(int id) {
		if (pModel != null) {
			// For example, on page 2 of 3 this requests page 3; on the last page nothing is
			// requested.
			if (!pModel.isLastPage()) {
				cur_page += 1;
				if ("1".equals(searchType)) {
					loadSearchData(searchStr);
				} else {
					if (isCharDown) {
						loadClassData(dataId, currCh);
					} else {
						loadData(dataId);
					}
				}
			}
		} else {
			// With no page received yet the page still advances, since there is no paging info to
			// check.
			cur_page += 1;
			if ("1".equals(searchType)) {
				loadSearchData(searchStr);
			} else {
				if (isCharDown) {
					loadClassData(dataId, currCh);
				} else {
					loadData(dataId);
				}
			}
		}
		asscessListView.stopLoadMore();
	}

	// Receives selections and searches coming from the PinpaiListPopub menu
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Constants.PRO_CLASS_CHANGE:
				// a category was chosen
				ModelCustomDomainMin domain = (ModelCustomDomainMin) msg.obj;
				if (domain != null) {
					tv_title_class.setText(domain.getName());
					cur_page = 1;
					currBrandId = -1;
					isCharDown = false;
					tv_title_pinpai.setText("全部品牌");
					data.clear();
					asscessAdpter.notifyDataSetChanged();
					// -1 is the synthetic "all categories" entry, which maps to an empty dataId.
					if (domain.getDomainId() == -1) {
						dataId = "";
						loadData("");
					} else {
						dataId = domain.getDomainId() + "";
						loadData(dataId);
					}
				}
				break;
			case Constants.PRO_PINPAI_CHANGE:
				// a brand was chosen
				ModelCustomPinpai pinpai = (ModelCustomPinpai) msg.obj;
				if (pinpai != null) {
					tv_title_pinpai.setText(pinpai.getText());
					// The brand filter keeps the current category; the letter filter is dropped.
					currBrandId = pinpai.getValue();
					cur_page = 1;
					isCharDown = false;
					data.clear();
					asscessAdpter.notifyDataSetChanged();
					loadData(dataId);
				}
				break;
			case Constants.PRO_PINPAI_SEARCH:
				// brand keyword search
				String word = (String) msg.obj;
				classMenu.clearList();
				loadClassPinpai(dataId, word);
				isSearch = true;
				break;
			case 1234:
				// switch the menu to the category list
				isPinpai = false;
				classMenu.setPinpai(isPinpai);
				classMenu.clearList();
				// Rebuilds the category list from the cached calssList without a new request.
				classMenu.setList(calssList, tv_title_class.getText().toString());
				if ("".equals(dataId)) {
					classMenu.setSelectPosition("-1");
				} else {
					classMenu.setSelectPosition(dataId);
				}
				break;
			case 12345:
				// switch the menu to the brand list
				isPinpai = true;
				classMenu.clearList();
				loadClassPinpai(dataId, "");
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Preselects the category named by the intent extra "type" if it equals a domain id; if no id
	 * matches, no report request is made.
	 */
	private void loadProList(List<ModelCustomDomainMin> list) {
		String type = getIntent().getStringExtra("type");
		if (!StringUtil.isNull(type)) {
			for (int j = 0; j < list.size(); j++) {
				if (type.equals(list.get(j).getDomainId() + "")) {
					dataId = type;
					tv_title_class.setText(list.get(j).getName());
					data.clear();
					asscessAdpter.notifyDataSetChanged();
					classMenu.setSelectPosition(type);
					loadData(type);
					break;
				}
			}
		} else {
			tv_title_class.setText("全部分类");
			dataId = "";
			// With no preselection the first page covers all categories.
			loadData("");
		}
	}

	/**
	 * Object list given to the popup; index 0 is the "all categories" entry.
	 */
	List<Object> calssList = new ArrayList<Object>();

	@SuppressLint("ShowToast")
	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		// Any reply, including a brand list, dismisses the shared loading dialog.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
		// Branches on URL substrings; "/classifys/report" (categories) and "/report/classifys"
		// (report pages) are distinct paths.
		if (url.contains("/classifys/report")) {
			List<ModelCustomDomainMin> list = modelJsonResult.getResult(
					List.class, ModelCustomDomainMin.class);
			ModelCustomDomainMin back = new ModelCustomDomainMin();
			back.setDomainId(-1L);
			back.setName("全部分类");
			types.clear();
			calssList.clear();
			types.add(back);
			calssList.add(back);
			map.put("-1", 0);
			if (list != null && list.size() > 0) {
				int i = 1;
				// Counting from 1 keeps position 0 for the synthetic entry added above.
				for (i = 1; i <= list.size(); i++) {
					map.put(list.get(i - 1).getDomainId() + "", i);
					types.add(list.get(i - 1));
					calssList.add(list.get(i - 1));
				}
				// Only a non-empty category list leads on to the first report request.
				loadProList(list);
			}
		} else if (url.contains("/classifys/get_brand.do")) {
			List<ModelCustomPinpai> list = modelJsonResult.getResult(
					List.class, ModelCustomPinpai.class);
			if (list != null && list.size() > 0) {
				// Copied into an Object list because the popup takes List<Object>.
				List<Object> myList = new ArrayList<Object>();
				for (int i = 0; i < list.size(); i++) {
					myList.add(list.get(i));
				}
				if (classMenu != null) {
					isPinpaiShow = true;
					classMenu.setPinpai(isPinpai);
					classMenu.setList(myList, tv_title_pinpai.getText()
							.toString());
					// Marks the current brand, or "-1" when none is chosen.
					classMenu.setSelectPosition(currBrandId + "");
					// When the popup is already up, as after a keyword search, its list is
					// refreshed in place.
					if (!classMenu.isShowing()) {
						tv_title_pinpai.setTextColor(getResources().getColor(
								R.color.menu_class_selected));
						iv_pinpai_icon.setImageResource(R.drawable.menu_show);
						classMenu.showAsDropDown(pro_head);
					}
				}
			} else {
				// With no category chosen, an empty brand list asks for a category first.
				if ("".equals(dataId)) {
					Toast.makeText(ProAssessmentActivity.this, "请选择分类", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(ProAssessmentActivity.this, "该条件下没有品牌", Toast.LENGTH_SHORT)
							.show();
				}
				// During a keyword search the menu stays open so another keyword can be entered.
				if (!isSearch) {
					if (classMenu.isShowing()) {
						classMenu.dismiss();
					}
				}
			}
		} else if (url.contains("/report/classifys")
				|| url.contains("/report/search")) {
			PageRows<ModelAssessmentReportSimple> pageRows = modelJsonResult
					.getResult(PageRows.class, ModelAssessmentReportSimple.class);
			// A null page leaves the list, footer and paging info unchanged.
			if (pageRows == null) {
				return;
			}
			pModel = pageRows.getPage();
			// Load-more is only switched on here, never off.
			if (pModel.getCurPage() < pModel.getMaxPage()) {
				asscessListView.setPullLoadEnable(true);
			}
			List<ModelAssessmentReportSimple> models = pageRows.getRows();
			if (models != null && models.size() > 0) {
				// Rows are appended, so each caller that starts over clears data before
				// requesting.
				for (ModelAssessmentReportSimple model : models) {
					data.add(model);
				}
			}
			if (pModel.isLastPage()) {
				asscessListView.removeFooterView();
			} else {
				asscessListView.addFooterView();
			}
			asscessAdpter.notifyDataSetChanged();
			// An empty result hides the list and the letter bar and shows the no-message view.
			if (data.size() <= 0) {
				no_message.setVisibility(View.VISIBLE);
				asscessListView.setVisibility(View.GONE);
				classBar.setVisibility(View.GONE);
			} else {
				no_message.setVisibility(View.GONE);
				asscessListView.setVisibility(View.VISIBLE);
				// The letter bar stays hidden in search mode even when results exist.
				classBar.setVisibility("1".equals(searchType) ? View.GONE : View.VISIBLE);
			}
		}
	}

	/**
	 * Holds a category id and name as strings; getId returns domainId.
	 */
	class ReportType {
		public String domainId;
		public String name;

		public String getId() {
			return domainId;
		}

		public String getName() {
			return name;
		}

	}
}
