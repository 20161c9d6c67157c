/*
 * Shows a paged grid of financing items and keeps it in sync with a tab row, a category drop-down
 * and a row of category entries inside the grid adapter. Each load method sends a request through
 * DataModels, and this activity receives the JSON reply in OnMessageResponse, which picks a branch
 * by URL substring. The reply is appended to zhongchouData and the adapter is notified. cur_page,
 * typeFlag and loadDataType record the current query so pull-to-refresh can repeat it.
 * loadDataType is mirrored in the static MainTabActivity.mDataType, which onResume compares
 * against to decide whether to reload.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.victor.zhongchou.adapter.MenuAdapter;
import com.victor.zhongchou.adapter.ZcGridViewAdapter;
import com.victor.zhongchou.entity.ClassBean;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.NetUtil;
import com.misavan.appservice.model.custom.ModelCustomDomainMin;
import com.misavan.appservice.model.product.ModelFinancingSimple;
import com.misavan.util.page.PageRows;
import com.misavan.util.page.Pagination;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 
 * 描述：众筹首页<br>
 */
public class ZhongChouActivity extends Activity implements BusinessResponses {

	private TextView title_lay, latest_op, finishing_op, done_op, menu_op;
	private ImageView back, search_img;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private ZcGridViewAdapter goodsAdapter;
	private LinearLayout status_lay;

	/**
	 * Created after init() runs, so it is still null for the first category or search requests
	 * made from onCreate, and no loading dialog appears for those. Later requests show it only if
	 * it is not already showing, and each reply branch except the fixed-category one dismisses it.
	 */
	private Dialog mLoadingDialog;

	// 数据模型
	private DataModels dataModel;
	// 分页Model
	private Pagination pModel;
	// 数据源
	private ArrayList<ModelFinancingSimple> zhongchouData = new ArrayList<ModelFinancingSimple>();
	// 获取数据类型
	public int loadDataType = -1;
	// 当前页码
	private int cur_page = 1;

	private RelativeLayout rl_search_no;

	private String search_str;

	/**
	 * -1 is also assigned by the handler and the menu click, but only for a moment: the
	 * loadClassifyData or loadData call that follows always overwrites it with 1 or 0.
	 */
	private int typeFlag = 0;// 0：加载全部，1：加载分类数据，2：加载搜索数据
	private String classfyParam = "";

	private ListView list;
	private ArrayList<ModelCustomDomainMin> mTypeList;
	/**
	 * Toggled by the drop-down button and reset to false by the popup's dismiss listener, so a
	 * dismissal from an outside touch does not leave the next click closing an already-closed
	 * popup.
	 */
	private boolean isOpenPop = false;
	private PopupWindow window;
	/**
	 * Holds the same ClassBean objects given to the adapter, in the same order. Its indexes are
	 * therefore the adapter's select positions; the last entry is always "更多".
	 */
	private ArrayList<ClassBean> mRadios = new ArrayList<ClassBean>();

	/**
	 * Receives what == 1 from ZcGridViewAdapter, with arg1 as the chosen entry's index and obj as
	 * its ClassBean. It switches the grid to that category, starting from page 1.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				goodsAdapter.setUpdate(false);
				goodsAdapter.setSelectPosition(msg.arg1);
				typeFlag = -1;
				ClassBean bean = (ClassBean) msg.obj;
				if (bean != null) {
					latest_op.setTextColor(getResources().getColor(
							R.color.darkGrey));
					finishing_op.setTextColor(getResources().getColor(
							R.color.darkGrey));
					done_op.setTextColor(getResources().getColor(
							R.color.darkGrey));
					
					// Writing the same value to both fields makes onResume see no change, so
					// returning to this screen does not replace the category results.
					loadDataType = -11;
					MainTabActivity.mDataType = -11;
					cur_page = 1;
					zhongchouData.clear();
					// For the "更多" entry the cid is an empty string, so the request is sent with
					// an empty classifyId.
					classfyParam = bean.getCid();
					loadClassifyData(classfyParam);
					String lname = bean.getText();
					// The menu label changes only when the bean's text matches a name in
					// mTypeList (null until the drop-down's categories arrive), so the "更多" entry
					// leaves the label as it was.
					for (int i = 0; mTypeList != null && i < mTypeList.size(); i++) {
						if (lname.equals(mTypeList.get(i).getName())) {
							menu_op.setText(lname);
							menu_op.setTextColor(getResources().getColor(
									R.color.color_title_icon));
							break;
						}
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhongchou_page);
		ZhongChouApplication.getInstance().add(this);

		// 初始化数据模型
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);

		title_lay = (TextView) this.findViewById(R.id.title_lay);
		search_img = (ImageView) this.findViewById(R.id.search_img);
		status_lay = (LinearLayout) this.findViewById(R.id.status_lay);
		latest_op = (TextView) this.findViewById(R.id.latest_op);
		finishing_op = (TextView) this.findViewById(R.id.finishing_op);
		done_op = (TextView) this.findViewById(R.id.done_op);
		menu_op = (TextView) this.findViewById(R.id.menu_op);
		back = (ImageView) this.findViewById(R.id.back);
		rl_search_no = (RelativeLayout) this.findViewById(R.id.rl_search_no);
		init();

		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		// cur_page and zhongchouData are reset only on pull-down. Pull-up relies on the current
		// typeFlag to request the next page of the same query, and the reply is appended to the
		// list.
		mGridView = mPullRefreshGridView.getRefreshableView();
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {

						cur_page = 1;
						zhongchouData.clear();
						if (typeFlag == 1)
							loadClassifyData(classfyParam);
						else if (typeFlag == 2) {
							searchZhongChou(search_str);
						} else
							loadData();
						// Called right after the request is sent, so the refresh indicator clears
						// before the reply arrives.
						mPullRefreshGridView.onRefreshComplete();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// pModel stays null until the first page reply is parsed, so before that a
						// pull-up always requests the next page.
						if (pModel != null && pModel.isLastPage()) {
							Toast.makeText(ZhongChouActivity.this, "没有更多数据了",
									Toast.LENGTH_SHORT).show();
						} else {
							// The page number is advanced before the request. If the reply fails,
							// OnMessageResponse steps it back so the same page is tried again.
							cur_page++;

							if (typeFlag == 1)
								loadClassifyData(classfyParam);
							else if (typeFlag == 2) {
								searchZhongChou(search_str);
							} else
								loadData();
						}
						mPullRefreshGridView.onRefreshComplete();
					}
				});

		// Set an empty View for the GridView.
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		mPullRefreshGridView.setEmptyView(tv);
		// The adapter wraps zhongchouData itself, so later clear() and add() calls on the list,
		// followed by notifyDataSetChanged, are what update the grid.
		goodsAdapter = new ZcGridViewAdapter(this, zhongchouData, true, null,
				handler);
		mGridView.setAdapter(goodsAdapter);

		mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when another screen has changed the shared data type since this activity
		// last loaded, and never over search results.
		if (typeFlag != 2 && loadDataType != MainTabActivity.mDataType) {
			loadDataType = MainTabActivity.mDataType;
			loadData();
		}
	}

	/**
	 * Positions map directly to mTypeList, because that list is what menuList gives to the
	 * MenuAdapter. Position 0 is the "全部众筹" entry that OnMessageResponse inserts with domainId -1.
	 */
	AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			menu_op.setTextColor(getResources()
					.getColor(R.color.index_bar_color));

			latest_op.setTextColor(getResources().getColor(R.color.darkGrey));
			finishing_op.setTextColor(getResources().getColor(R.color.darkGrey));
			done_op.setTextColor(getResources().getColor(R.color.darkGrey));

			cur_page = 1;
			typeFlag = -1;
			zhongchouData.clear();
			if (position == 0) {
				loadDataType = Constants.ZHOGNCHOU_ALL;
				MainTabActivity.mDataType = Constants.ZHOGNCHOU_ALL;
				loadData();
			} else {
				// This branch fires loadClassifyData before setting the -11 markers. The request
				// builds its parameters only from cur_page and classfyParam, so the marker values
				// are not part of it.
				classfyParam = "" + mTypeList.get(position).getDomainId();
				loadClassifyData(classfyParam);
				loadDataType = -11;
				MainTabActivity.mDataType = -11;
			}
			String lname = mTypeList.get(position).getName();
			menu_op.setText(lname);
			menu_op.setTextColor(getResources().getColor(
					R.color.color_title_icon));
			// Example: if mRadios is [A, B, 更多] and B is chosen here, the adapter is told to
			// select index 1. A name not found in mRadios leaves the adapter's selection as it
			// was.
			if (!lname.equals("全部众筹")) {
				for (int i = 0; i < mRadios.size(); i++) {
					if (lname.equals(mRadios.get(i).getText())) {
						goodsAdapter.setUpdate(false);
						goodsAdapter.setSelectPosition(i);
						break;
					}
				}
			} else {
				goodsAdapter.setUpdate(true);
				goodsAdapter.setSelectPosition(-1);
			}

			if (window != null)
				window.dismiss();

		}
	};

	/**
	 * The popup and its list are built only on the first call and then reused. menuData is read
	 * only that first time; later calls just show the existing window below parent, offset by 4
	 * and 15 pixels, with a height of one third of the display height.
	 */
	private void menuList(View parent, ArrayList menuData) {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 获得layout中的listView
		if (window == null) {
			LayoutInflater lay = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = lay.inflate(R.layout.pop_menulist, null);
			list = (ListView) v.findViewById(R.id.menulist);

			MenuAdapter menuAdapter = new MenuAdapter(this, menuData);
			list.setAdapter(menuAdapter);
			list.setItemsCanFocus(false);
			list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			list.setOnItemClickListener(listClickListener);

			// 创建一个PopuWidow对象
			window = new PopupWindow(v, LayoutParams.FILL_PARENT,
					windowManager.getDefaultDisplay().getHeight() / 3, true);
		}

		// 设置window背景透明
		ColorDrawable cd = new ColorDrawable(0x000000);
		// A background drawable is set together with outside-touchable so that touching outside
		// the popup dismisses it.
		window.setBackgroundDrawable(cd);

		// 使其聚集
		window.setFocusable(true);
		// 设置允许在外点击消失
		window.setOutsideTouchable(true);

		// 设置可以触摸
		window.setTouchable(true);

		// Restores the button's closed-state background and clears isOpenPop on every dismissal,
		// whether it comes from a menu choice, a second button click or an outside touch.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				isOpenPop = false;
				menu_op.setBackgroundResource(R.drawable.zhongchou_fenlei_a);
			}
		});
		// 刷新状态
		window.update();

		// 显示popWindow
		window.showAsDropDown(parent, 4, 15);

	}

	/**
	 * A "search_res" extra equal to "1" turns the screen into a search-results page with a back
	 * button and no tab row. Otherwise it requests both category lists; the first item page is
	 * then loaded by onResume, because the initial loadDataType of -1 differs from the shared
	 * type.
	 */
	private void init() {
		zhongchouData.clear();
		if ("1".equals(getIntent().getStringExtra("search_res"))) {
			back.setVisibility(View.VISIBLE);
			title_lay.setText("搜索结果");
			search_img.setVisibility(View.GONE);
			status_lay.setVisibility(View.GONE);
			search_str = getIntent().getStringExtra("search_str");
			searchZhongChou(search_str);
		} else {
			back.setVisibility(View.GONE);
			// Without a connection no category request is sent, so the drop-down never gets a
			// click listener and the category entries are never set.
			if (NetUtil.isNetworkConnected(this)) {
				loadDataType();
				getLeftClassify();
			}
		}
	}

	// 加载众筹数据
	private void loadData() {
		// Every call uses the same page parameters. Only the URL and the highlighted tab depend on
		// loadDataType.
		typeFlag = 0;
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/finc/classifys?appid=YOUR_APP_ID";
		params.put("pageSize", Constants.PAGE_SIZE);
		params.put("curPage", cur_page + "");
		switch (loadDataType) {
		// Uses the category endpoint with no classifyId parameter at all, while the default case
		// sends it as an empty string.
		case Constants.ZHOGNCHOU_ALL:// 全部众筹
			goodsAdapter.setUpdate(true);
			goodsAdapter.setSelectPosition(-1);
			menu_op.setTextColor(getResources().getColor(
					R.color.color_title_icon));
			latest_op.setTextColor(getResources().getColor(R.color.darkGrey));
			finishing_op.setTextColor(getResources().getColor(R.color.darkGrey));
			done_op.setTextColor(getResources().getColor(R.color.darkGrey));
			menu_op.setText("全部众筹");
			break;
		case Constants.ZHOGNCHOU_NEWEST:// 最新众筹
			goodsAdapter.setUpdate(true);
			goodsAdapter.setSelectPosition(-1);
			menu_op.setText("全部众筹");
			url = "http://203.0.113.10:8080/finc/latests?appid=YOUR_APP_ID";// 最新众筹
			menu_op.setTextColor(getResources().getColor(R.color.darkGrey));
			latest_op.setTextColor(getResources().getColor(
					R.color.color_title_icon));
			finishing_op.setTextColor(getResources().getColor(R.color.darkGrey));
			done_op.setTextColor(getResources().getColor(R.color.darkGrey));
			break;
		case Constants.ZHOGNCHOU_FINISHING:// 即将结束
			goodsAdapter.setUpdate(true);
			goodsAdapter.setSelectPosition(-1);
			menu_op.setText("全部众筹");
			url = "http://203.0.113.10:8080/finc/nearfinishs?appid=YOUR_APP_ID";// 即将结束
			menu_op.setTextColor(getResources().getColor(R.color.darkGrey));
			latest_op.setTextColor(getResources().getColor(R.color.darkGrey));
			finishing_op.setTextColor(getResources().getColor(
					R.color.color_title_icon));
			done_op.setTextColor(getResources().getColor(R.color.darkGrey));
			break;
		case Constants.ZHOGNCHOU_DONE:// 成功案例
			goodsAdapter.setUpdate(true);
			goodsAdapter.setSelectPosition(-1);
			menu_op.setText("全部众筹");
			url = "http://203.0.113.10:8080/finc/finisheds?appid=YOUR_APP_ID";// 成功案例
			menu_op.setTextColor(getResources().getColor(R.color.darkGrey));
			latest_op.setTextColor(getResources().getColor(R.color.darkGrey));
			finishing_op.setTextColor(getResources().getColor(R.color.darkGrey));
			done_op.setTextColor(getResources().getColor(
					R.color.color_title_icon));
			break;
		case Constants.ZHOGNCHOU_RECOMMENT:// 推荐众筹
			url = "http://203.0.113.10:8080/finc/recommends?appid=YOUR_APP_ID";// 推荐众筹
			break;
		default:
			// Any type not matched above, including the -11 category marker, falls back to the
			// category endpoint with an empty classifyId.
			params.put("classifyId", "");
			break;
		}
		dataModel.doLoginAction(url, params);
	}

	// 加载位于组件左侧的分类
	private void getLeftClassify() {
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/classifys/finc/fixed?appid=YOUR_APP_ID";// 分类列表
		dataModel.doLoginAction(url, params);
	}

	// 根据分类加载众筹数据
	private void loadClassifyData(String classify) {
		// Pull-to-refresh uses this flag to repeat the request with the stored classfyParam.
		typeFlag = 1;

		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/finc/classifys?appid=YOUR_APP_ID";
		params.put("pageSize", Constants.PAGE_SIZE);
		params.put("curPage", cur_page + "");
		params.put("classifyId", classify);
		dataModel.doLoginAction(url, params);
	}

	/**
	 * 
	 * 描述：返回<br>
	 * 
	 * @param v
	 */
	public void back(View v) {
		super.onBackPressed();
	}

	/**
	 * Asks for the category list that fills the drop-down menu. The reply is handled in the
	 * general category branch of OnMessageResponse, which also dismisses the dialog shown here.
	 */
	private void loadDataType() {
		// 打开进度对话框
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/classifys/finc?appid=YOUR_APP_ID";
		dataModel.doLoginAction(url, params);
	}

	public void onClickSearch(View v) {
		Intent intent = new Intent(ZhongChouActivity.this, SearchActivity.class);
		startActivity(intent);
	}

	/**
	 * 
	 * 描述：最新众筹<br>
	 * 
	 * @param v
	 */
	public void clickNewest(View v) {
		// These three click handlers differ only in the type constant. Each one restarts from page
		// 1 with an empty list, and loadData highlights the chosen tab and resets the category
		// selection.
		loadDataType = Constants.ZHOGNCHOU_NEWEST;
		MainTabActivity.mDataType = Constants.ZHOGNCHOU_NEWEST;
		cur_page = 1;
		zhongchouData.clear();
		loadData();
	}

	/**
	 * 
	 * 描述：即将结束<br>
	 * 
	 * @param v
	 */
	public void clickFinishing(View v) {
		loadDataType = Constants.ZHOGNCHOU_FINISHING;
		MainTabActivity.mDataType = Constants.ZHOGNCHOU_FINISHING;
		cur_page = 1;
		zhongchouData.clear();
		loadData();
	}

	/**
	 * 
	 * 描述：成功案例<br>
	 * 
	 * @param v
	 */
	public void clickDone(View v) {
		loadDataType = Constants.ZHOGNCHOU_DONE;
		MainTabActivity.mDataType = Constants.ZHOGNCHOU_DONE;
		cur_page = 1;
		zhongchouData.clear();
		loadData();
	}

	/**
	 * 
	 * 描述：搜索<br>
	 * 
	 * @param keyword
	 */
	private void searchZhongChou(String keyword) {
		// Pull-to-refresh reuses search_str, and onResume skips reloading while this flag is 2.
		typeFlag = 2;

		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/finc/search?appid=YOUR_APP_ID";
		params.put("value", keyword);
		params.put("pageSize", Constants.PAGE_SIZE);
		params.put("curPage", cur_page + "");
		dataModel.doLoginAction(url, params);
	}

	/**
	 * 描述：网络响应
	 */
	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus ajax)
			throws JSONException {
		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jsonStr);
		// The fixed-category URL also contains the general category path, so this test must come
		// before the next one or its reply would be parsed as the drop-down list.
		if (url.contains("/classifys/finc/fixed")) {// 服务分类列表
			List<ModelCustomDomainMin> list = modelJsonResult.getResult(
					List.class, ModelCustomDomainMin.class);
			mRadios.clear();
			// "更多" is appended last whether or not the server returned categories. An empty reply
			// therefore still gives the adapter a one-entry list.
			ClassBean beanMore = new ClassBean("更多","");
			ArrayList<ClassBean> myList = new ArrayList<ClassBean>();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					ClassBean bean = new ClassBean(list.get(i).getName(), list
							.get(i).getDomainId()
							+ "");
					myList.add(bean);
					mRadios.add(bean);
				}
				myList.add(beanMore);
				mRadios.add(beanMore);
			}
			else {
				myList.add(beanMore);
				mRadios.add(beanMore);
			}

			// This branch neither checks the result code nor dismisses the loading dialog.
			goodsAdapter.setViews(myList);
		}
		else if (url.contains("/classifys/finc")) {// 加载分类列表数据
			if (modelJsonResult != null && modelJsonResult.getCode() == 1) {
				// 处理数据
				mTypeList = new ArrayList<ModelCustomDomainMin>();
				ModelCustomDomainMin model0 = new ModelCustomDomainMin();
				model0.setDomainId(-1L);
				model0.setName("全部众筹");
				mTypeList.add(model0);
				List<ModelCustomDomainMin> list = modelJsonResult.getResult(
						List.class, ModelCustomDomainMin.class);
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						mTypeList.add(list.get(i));
					}
					// The button gets a listener only when at least one server category exists.
					// With an empty list, tapping it does nothing.
					menu_op.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							isOpenPop = !isOpenPop;
							if (isOpenPop) {
								menu_op.setBackgroundResource(R.drawable.zhongchou_fenlei_b);
								// 冒泡

								menuList(v, mTypeList);

							} else {
								if (window != null)
									window.dismiss();
							}
						}
					});
				}
			}
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}

		} else if (url.contains("/finc/search")) {// 搜索
			if (modelJsonResult != null && modelJsonResult.getCode() == 1) {
				// 处理数据
				PageRows<ModelFinancingSimple> pageRows = modelJsonResult
						.getResult(PageRows.class, ModelFinancingSimple.class);
				// With a success code, the reply is assumed to contain a page object. Its page
				// info replaces pModel, which the pull-up handler reads to detect the last page.
				pModel = pageRows.getPage();
				List<ModelFinancingSimple> modelFinancings = pageRows.getRows();
				if (modelFinancings != null && modelFinancings.size() > 0) {
					for (ModelFinancingSimple modelFinancing : modelFinancings) {
						zhongchouData.add(modelFinancing);
					}
					goodsAdapter.notifyDataSetChanged();
					rl_search_no.setVisibility(View.GONE);
					mPullRefreshGridView.setVisibility(View.VISIBLE);
				} else {
					// An empty page hides the grid even when earlier pages are already shown. The
					// check below also adds a second toast when the list is empty overall.
					rl_search_no.setVisibility(View.VISIBLE);
					mPullRefreshGridView.setVisibility(View.GONE);
					Toast.makeText(this, "没有搜索到相关数据", Toast.LENGTH_LONG).show();
				}
			} else {
				// 加载失败，页码退回，下次上拉重新请求这一页
				if (cur_page > 1)
					cur_page--;
				Toast.makeText(this, "搜索失败，请稍后重试", Toast.LENGTH_LONG).show();
			}
			if (zhongchouData.size() <= 0) {
				Toast.makeText(this, "暂无相关数据", Toast.LENGTH_SHORT).show();
			}
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}

		else {
			// Handles every other reply URL: tab loads, category loads, and the default fallback.
			if (modelJsonResult != null && modelJsonResult.getCode() == 1) {
				// 处理数据
				PageRows<ModelFinancingSimple> pageRows = modelJsonResult
						.getResult(PageRows.class, ModelFinancingSimple.class);
				pModel = pageRows.getPage();
				List<ModelFinancingSimple> modelFinancings = pageRows.getRows();
				if (modelFinancings != null && modelFinancings.size() > 0) {
					for (ModelFinancingSimple modelFinancing : modelFinancings) {
						zhongchouData.add(modelFinancing);
					}
				}
				// The adapter is notified even when the page was empty, so a cleared list shows as
				// empty right away.
				goodsAdapter.notifyDataSetChanged();
				if (zhongchouData.size() <= 0) {
					Toast.makeText(this, "暂无相关数据", Toast.LENGTH_SHORT).show();
				}
			} else if (cur_page > 1) {
				// 加载失败，页码退回，下次上拉重新请求这一页
				cur_page--;
			}

			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}
	}
}
