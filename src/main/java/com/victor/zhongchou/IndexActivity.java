/*
 * Drives the home screen. onCreate wires the news list and recommendation grid and sends the
 * boot-page version check. onResume starts the rotating news line and, when online with no banners
 * loaded, requests the home data. Both replies come back through OnMessageResponse, which tells
 * them apart by URL. A home reply fills the banners, recommendations, news, company text and news
 * lines, then restarts the rotating line and the banner pager. A boot-page reply stores the new
 * version and starts file downloads. Two handlers drive the timing: handler reposts task every 3
 * s, and viewHandler moves the pager with message 2.
 */
package com.victor.zhongchou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.androidquery.util.ImageLoaderUtil;
import com.external.cee.BusinessResponses;
import com.external.maxwin.view.XListViewScroll;
import com.victor.zhongchou.adapter.AdvAdapter;
import com.victor.zhongchou.adapter.GridViewAdapter;
import com.victor.zhongchou.adapter.NewAdapter;
import com.victor.zhongchou.util.AsynDownFile;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.HttpUtil;
import com.victor.zhongchou.util.NetUtil;
import com.victor.zhongchou.util.SharedPreferencesUtil;
import com.victor.zhongchou.util.StringUtil;
import com.victor.zhongchou.util.ZhongChouUtils;
import com.victor.zhongchou.view.CbgListViewNoScroll;
import com.victor.zhongchou.view.CbgViewPager;
import com.victor.zhongchou.view.MyScrollView;
import com.victor.zhongchou.widget.InnerGridView;
import com.misavan.appservice.model.application.ModelBootPage;
import com.misavan.appservice.model.custom.ModelCustomBannerSetting;
import com.misavan.appservice.model.home.ModelDynamic;
import com.misavan.appservice.model.home.ModelHomePage;
import com.misavan.appservice.model.product.ModelCompanyInformationMin;
import com.misavan.appservice.model.product.ModelCompanyNewsSimple;
import com.misavan.appservice.model.product.ModelFinancingSimple;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class IndexActivity extends Activity implements XListViewScroll.IXListViewListener,
		BusinessResponses {
	public static long firstTime = 0;
	private LinearLayout ll_good;
	private CbgViewPager commodity_pager;
	private MyScrollView scroll_view;
	private InnerGridView recommend_gridview;
	private TextView company_name;
	private TextView company_desc;

	private GridViewAdapter rAdapter;// 推荐产品适配器
	/**
	 * The same list object is given to GridViewAdapter in onCreate and is only cleared and
	 * refilled in place, never replaced, so the adapter sees new items after the notify calls.
	 */
	private ArrayList<ModelFinancingSimple> recommendData = new ArrayList<ModelFinancingSimple>();

	private CbgListViewNoScroll inddex_news;

	private NewAdapter newAdapter;
	/**
	 * Kept in step with the Object list that OnMessageResponse hands to NewAdapter.setList; both
	 * hold the same news items.
	 */
	private ArrayList<ModelCompanyNewsSimple> indexNewsData = new ArrayList<ModelCompanyNewsSimple>();

	private TextView news_zone;// 最新动态信息

	private Dialog mLoadingDialog;
	private DataModels dataModel;

	/**
	 * Subjects of the latest dynamics, shown one at a time in news_zone by task; nn is the index
	 * of the next one to show.
	 */
	private ArrayList<String> news = new ArrayList<String>();
	private int nn = 0;// 动态信息显示位置
	/**
	 * Banner settings behind the pager and its dots. Whether this list is empty decides whether
	 * onResume requests the home data.
	 */
	private List<ModelCustomBannerSetting> artModelList = new ArrayList<ModelCustomBannerSetting>();

	private int currIndex = 0;// 当前页卡编号
	private LinearLayout viewGroup;// 小圆点图片的容器
	/**
	 * One dot per banner, rebuilt by initViewPager before the page listener is attached, so
	 * onPageSelected can index it.
	 */
	private ImageView[] imageViews = null;

	private String aboutUsUrl = "";
	private String qiandaoUrl = "";

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_page);
		ZhongChouApplication.getInstance().add(this);

		dataModel = new DataModels(this);
		// Replies to requests sent through dataModel reach this activity's OnMessageResponse,
		// since the activity is the registered BusinessResponses listener.
		dataModel.addResponseListener(this);
		mLoadingDialog = DialogUtil.getLoadingDialog(this, "加载中...");

		commodity_pager = (CbgViewPager) findViewById(R.id.vp);
		viewGroup = (LinearLayout) findViewById(R.id.viewPoint);

		news_zone = (TextView) findViewById(R.id.news_zone);
		scroll_view = (MyScrollView) findViewById(R.id.scroll_view);
		ll_good = (LinearLayout) findViewById(R.id.ll_good);
		company_name = (TextView) findViewById(R.id.company_name);
		company_desc = (TextView) findViewById(R.id.company_desc);
		inddex_news = (CbgListViewNoScroll) findViewById(R.id.overing_gridview);

		newAdapter = new NewAdapter(this);
		inddex_news.setAdapter(newAdapter);
		inddex_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {
				// The toast shows the 1-based row, so tapping the first news row shows "pic1".
				Toast.makeText(IndexActivity.this, "pic" + (position + 1), Toast.LENGTH_SHORT)
						.show();
			}
		});

		recommend_gridview = (InnerGridView) findViewById(R.id.recommend_gridview);
		rAdapter = new GridViewAdapter(this, recommendData, false);
		recommend_gridview.setAdapter(rAdapter);

		scroll_view.scrollTo(0, 0);
		// Only the boot-page check is sent here; the home data request is left to onResume, which
		// runs right after.
		getWelcomeAnim();
	}

	/*
	 * 签到按钮点击事件，打开签到页面
	 */
	public void qiandao(View v) {
		if (StringUtil.isNull(Constants.token)) {
			HttpUtil.isLogin(this, Constants.TOAST_DESC_NOLOGIN, false);
		} else {
			// qiandaoUrl stays "" until a successful home reply sets it, so tapping before that
			// passes an empty url extra.
			Intent it = new Intent(this, QianDaoActivity.class).putExtra("url",
					qiandaoUrl);
			startActivity(it);
		}
	}

	/*
	 * 关于我们页面打开
	 */
	public void niuAboutMe(View v) {
		// Like qiandaoUrl, aboutUsUrl is "" until the home reply arrives.
		startActivity(new Intent(this, CompanyInfoActivity.class).putExtra(
				"url", aboutUsUrl));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The ticker starts one second after resume and then reschedules itself every 3 s, so it
		// keeps running until removed in onPause or onDestroy.
		handler.postDelayed(task, 1000);// 开始
		// Home data is fetched only while no banners are held, so coming back to the screen after
		// a load that had banners does not refetch. A reply without banners leaves the list empty,
		// and the fetch repeats on every resume.
		if (NetUtil.isNetworkConnected(this)
				&& (artModelList == null || artModelList.size() <= 0)) {
			loadData();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing task breaks its self-posting chain, which stops the ticker while the screen is
		// hidden.
		handler.removeCallbacks(task);
	}

	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {

	}

	public void toCompanyInfoPage(View view) {
		Intent intent = new Intent(this, CompanyInfoActivity.class);
		intent.putExtra("type", "0");
		startActivity(intent);
	}

	public void onCLassClick(View view) {
		// Any view id not matched below keeps classId 0, so the extra is "0"; for example,
		// class_tea sends "22".
		int classId = 0;
		switch (view.getId()) {
			case R.id.class_naifen:
				classId = 23;
				break;
			case R.id.class_mifen:
				classId = 24;
				break;
			case R.id.class_mianmo:
				classId = 6;
				break;
			case R.id.class_tea:
				classId = 22;
				break;
		}
		startActivity(new Intent(this, ProAssessmentActivity.class)
				.putExtra("type", classId + ""));
	}

	public void clickxj(View view) {
		Intent intent = new Intent(this, ProAssessmentActivity.class);
		startActivity(intent);
	}

	public void clickall(View view) {
		toZhongChouPage(Constants.ZHOGNCHOU_ALL);
	}

	public void clicknew(View view) {
		if (StringUtil.isNull(Constants.token)) {
			HttpUtil.isLogin(this, Constants.TOAST_DESC_NOLOGIN, false);
		} else {
			startActivity(new Intent(this, FoundationIndexActivity.class));
		}
	}

	// 点击最新动态栏目事件
	public void clicknews(View view) {
		Intent intent = new Intent(this, NewsActivity.class);
		startActivity(intent);
	}

	// 点击更多，打开测评机构列表
	public void popularMore(View view) {
		startActivity(new Intent(this, ProAssessmentActivity.class));
	}

	// 点击更多，打开推荐产品列表
	public void recommentMore(View view) {
		toZhongChouSecondPage(Constants.ZHOGNCHOU_RECOMMENT);
	}

	// 点击更多，打开最新资讯列表
	public void indexNewsMore(View view) {
		startActivity(new Intent(this, NewsActivity.class));
	}

	private void toZhongChouPage(int type) {
		Intent intent = new Intent();
		// No target component is set; the type extra reaches whatever receiver is registered for
		// the CHANGE_TO_ZHONGCHOU action.
		intent.setAction("CHANGE_TO_ZHONGCHOU");
		intent.putExtra("type", type);
		sendBroadcast(intent);
	}

	private void toZhongChouSecondPage(int type) {
		Intent intent = new Intent(this, ZhongChouSecondActivity.class);
		intent.putExtra("data_type", type);
		startActivity(intent);
	}

	public void toJifenMall(View view) {
		Intent intent = new Intent();
		intent.setAction("CHANGE_TO_JIFENMALL_EVT");
		sendBroadcast(intent);
	}

	public void onClickSearch(View v) {
		Intent intent = new Intent(this, SearchActivity.class);
		intent.putExtra("search_type",
				Constants.SEARCH_ASSCESSMENT_REPORT);
		startActivity(intent);
	}

	public void scrollToTop(View v) {
		scroll_view.scrollTo(0, 0);
	}

	private void loadData() {
		// The check keeps show() from being called twice; OnMessageResponse dismisses the dialog
		// once a reply is parsed.
		if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}

		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/home?appid=YOUR_APP_ID";
		// The home request carries no extra parameters; its reply is matched in OnMessageResponse
		// by the "/home" part of the URL.
		dataModel.doLoginAction(url, params);
	}

	private void getWelcomeAnim() {
		// 获取存储的启动引导页版本号
		String data = (String) SharedPreferencesUtil.getData(this,
				"welVersion", "1.0");

		Map<String, String> params = new HashMap<String, String>();
		// If no version has been saved, the stored value is "1.0". It is sent as "version" with
		// devsystem "android", and the reply's version overwrites it in OnMessageResponse.
		String url = "http://203.0.113.10:8080/boot/page/update?appid=YOUR_APP_ID";
		params.put("devsystem", "android");
		params.put("version", data);
		dataModel.doLoginAction(url, params);
	}

	/**
	 * Static, so it uses only the given context. Each of its three buttons dismisses the dialog,
	 * and only the yes button also opens the research report.
	 */
	public static void showCustomDialog(final Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.research_report_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final AlertDialog mAlertDialog = builder.create();
		mAlertDialog.show();
		mAlertDialog.getWindow().setContentView(view);

		ImageView imgBtn = (ImageView) view.findViewById(R.id.closeBtn);
		Button yesBtn = (Button) view.findViewById(R.id.yes_btn);
		Button noBtn = (Button) view.findViewById(R.id.no_btn);

		imgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAlertDialog != null && mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
			}
		});

		yesBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ResearchReportActivity.class);
				// surveyId is read from shared preferences when the button is tapped, not when the
				// dialog is built.
				intent.putExtra("surveyId", ZhongChouUtils.getSharedPreferences(context, "surveyId"));
				context.startActivity(intent);
				if (mAlertDialog != null && mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
			}
		});

		noBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAlertDialog != null && mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
			}
		});
	}

	private Runnable task = new Runnable() {
		@Override
		public void run() {
			// The ticker cycles through news in order. With three entries nn goes 0, 1, 2, then
			// reaches 3 and wraps to 0. The same wrap covers a new reply that shortens the list.
			if (news == null || news.size() == 0) {
				news_zone.setText("暂时没有动态信息...");
			} else {
				if (nn > news.size() - 1) {
					nn = 0;
				}
				news_zone.setText(news.get(nn));
				nn++;
			}
			// The task reposts even when it only shows the empty-state text, so texts from a later
			// reply appear without a restart.
			handler.postDelayed(this, 3000);
		}
	};

	private void initViewPager() {
		if (artModelList != null && artModelList.size() > 0) {
			// The dots are rebuilt from scratch each time, so a reply with fewer banners leaves no
			// stale dots; the first dot starts selected to match setCurrentItem(0).
			imageViews = new ImageView[artModelList.size()];
			viewGroup.removeAllViews();

			// 小圆点的显示
			for (int i = 0; i < artModelList.size(); i++) {
				imageViews[i] = new ImageView(this);
				if (i == 0) {
					imageViews[i].setImageResource(R.drawable.dot_selected);
				} else {
					imageViews[i].setImageResource(R.drawable.dot_unselected);
				}
				imageViews[i].setPadding(3, 0, 3, 0);
				imageViews[i].setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				viewGroup.addView(imageViews[i]);
			}

			// A single banner disables swiping; viewHandler also skips auto-advance, since it
			// needs more than one banner.
			if (artModelList.size() <= 1) {
				commodity_pager.setNoScroll(true);
			}
			commodity_pager.setAdapter(new AdvAdapter(this, artModelList));
			commodity_pager
					.setOnPageChangeListener(new GuidePageChangeListener());
			commodity_pager.setCurrentItem(0);

			// 打开滚动
			viewHandler.sendEmptyMessageDelayed(2, Constants.ADING_TIME);
		}
	}

	/**
	 * Builds one financing row and returns null for a null model. Status depends on days left and
	 * progress. With endDays 0, a rate of 85 shows "已失败" and 100 shows "已完成"; any positive endDays
	 * shows "进行中".
	 */
	private View addView(ModelFinancingSimple model) {
		View convertView = null;
		if (model != null) {
			convertView = LayoutInflater.from(this).inflate(
					R.layout.good_item_h, null);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView percent = (TextView) convertView
					.findViewById(R.id.percent);
			TextView status = (TextView) convertView.findViewById(R.id.status);
			TextView money = (TextView) convertView.findViewById(R.id.money);
			TextView aim_money = (TextView) convertView
					.findViewById(R.id.aim_money);
			TextView days = (TextView) convertView.findViewById(R.id.days);
			ImageView good_img = (ImageView) convertView
					.findViewById(R.id.good_img);
			ProgressBar progress = (ProgressBar) convertView
					.findViewById(R.id.progress);

			title.setText(model.getSubject());
			// The rate is cut to an int for both the bar and the label, so 67.8 shows as 67%.
			progress.setProgress(model.getProgressRate().intValue());
			percent.setText(model.getProgressRate().intValue() + "%");
			if (model.getEndDays() <= 0) {
				if (model.getProgressRate() < 100) {
					status.setText("已失败");
				} else {
					status.setText("已完成");
				}
			} else {
				status.setText("进行中");
			}
			money.setText("￥" + model.getCurrentFund());
			aim_money.setText("目标筹资:" + model.getPlanFund());
			days.setText(model.getEndDays() + "天");
			if (model.getBannerImageIcon() != null) {
				ImageLoaderUtil.display(this, model.getBannerImageIcon()
						.getIcon(), good_img);
			}
			// The id is copied to a final String so the click listener can capture it.
			final String fincId = model.getFincId() + "";
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(IndexActivity.this,
							ZhongChouDetailsActivity.class);
					intent.putExtra("fincId", fincId);
					startActivity(intent);
				}
			});
		}
		return convertView;
	}

	// 页卡切换监听
	private final class GuidePageChangeListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
				// Message 1 has no case in viewHandler, but handling it removes any pending
				// message 2. That pauses auto-advance while the user drags.
				case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中，暂停自动滚动
					viewHandler.sendEmptyMessage(1);
					break;
				case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
					// 打开滚动
					viewHandler.sendEmptyMessageDelayed(2, Constants.ADING_TIME);
					break;
				default:
					break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < imageViews.length; i++) {
				// The pager position can run past the banner count, because viewHandler keeps
				// adding one. The modulo maps it back: with 3 banners, position 4 selects dot 1.
				if (i == position % imageViews.length) {
					imageViews[i].setImageResource(R.drawable.dot_selected);
				} else {
					imageViews[i].setImageResource(R.drawable.dot_unselected);
				}
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Clearing pending 2 messages on every handled message keeps at most one advance
			// queued, so repeated sends from initViewPager or settling do not speed up the
			// rotation.
			if (viewHandler.hasMessages(2)) {
				viewHandler.removeMessages(2);
			}
			switch (msg.what) {
				case 2:
					if (artModelList != null && artModelList.size() > 1) {
						// The current item is read fresh, so a manual swipe is respected before
						// moving one page on.
						currIndex = commodity_pager.getCurrentItem();
						currIndex++;
						commodity_pager.setCurrentItem(currIndex);
						viewHandler.sendEmptyMessageDelayed(2, Constants.ADING_TIME);
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		// Both delayed chains repost themselves, so both must be removed here.
		viewHandler.removeMessages(2);
		handler.removeCallbacks(task);
		super.onDestroy();
	}

	// 处理网络返回结果
	@Override
	public void OnMessageResponse(String url, String jo, AjaxStatus status)
			throws JSONException {
		ModelJsonResult modelJsonResult = ModelJsonResult.fromJson(jo);
		ModelHomePage modelHomePage;
		if (modelJsonResult != null) {
			// The home model is extracted from every reply, but it is used only when the URL
			// contains "/home" and the code is 1.
			modelHomePage = modelJsonResult.getResult(ModelHomePage.class);
			if (url.contains("/home") && modelJsonResult.getCode() == 1 && modelHomePage != null) {
				aboutUsUrl = modelHomePage.getCompanyInfoUrl();
				qiandaoUrl = modelHomePage.getGradeIntroductionUrl();

				// Banners are always replaced. The other sections below are replaced only when the
				// reply has items for them, so an empty section keeps its earlier content.
				artModelList.clear();
				if (modelHomePage.getCustomBanners() != null) {
					artModelList.addAll(modelHomePage.getCustomBanners());
				}

				// 产品推荐上
				List<ModelFinancingSimple> recommendDatas = modelHomePage
						.getRecommendFinancing();
				if (recommendDatas != null && recommendDatas.size() > 0) {
					recommendData.clear();
					for (ModelFinancingSimple recommend : recommendDatas) {
						recommendData.add(recommend);
					}
					rAdapter.notifyDataSetInvalidated();
					rAdapter.notifyDataSetChanged();
				}

				// 最新资讯下
				List<ModelCompanyNewsSimple> modelCompanyNewsSimples = modelHomePage.getCompanyNews();
				if (modelCompanyNewsSimples != null && modelCompanyNewsSimples.size() > 0) {
					// NewAdapter.setList takes a list of Object, so the items are copied into one
					// next to indexNewsData.
					ArrayList<Object> myList = new ArrayList<Object>();
					indexNewsData.clear();
					for (ModelCompanyNewsSimple modelCompanyNewsSimple : modelCompanyNewsSimples) {
						indexNewsData.add(modelCompanyNewsSimple);
						myList.add(modelCompanyNewsSimple);
					}
					newAdapter.setList(myList);
				}
				// 设置公司信息
				ModelCompanyInformationMin companyInformation = modelHomePage
						.getCompanyInformation();
				if (companyInformation != null) {
					company_name.setText(companyInformation.getSubject());
					company_desc.setText(companyInformation.getDomainAbstract());
				}

				// 最新动态设置
				List<ModelDynamic> list = modelHomePage.getDynamics();
				if (list != null && list.size() > 0) {
					news.clear();
					for (int i = 0; i < list.size(); i++) {
						ModelDynamic modelDynamic = list.get(i);
						news.add(modelDynamic.getSubject());
					}
				}

				// 避免与 onResume 中已投递的任务叠加
				handler.removeCallbacks(task);
				// nn is not reset, so the ticker resumes where it was; task wraps nn if the new
				// list is shorter.
				handler.postDelayed(task, 1000);// 开始
				// 设置轮播
				initViewPager();
				// Refilling the lists can move the scroll position, so the view is brought back to
				// the top after the update.
				scroll_view.scrollTo(0, 0);
			}
			// The loading dialog is dismissed after any parsed reply, including the boot-page
			// reply.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}

			if (url.contains("/boot/page/update")) {

				ModelBootPage bootPage = modelJsonResult
						.getResult(ModelBootPage.class);
				if (bootPage != null) {
					// The reply's version is stored even when it has no URLs, so the next check
					// sends it.
					SharedPreferencesUtil.saveData(this,
							"welVersion", bootPage.getVersion());
					if (bootPage.getUrls() != null) {
						AsynDownFile downFile = new AsynDownFile();
						downFile.downFiles(bootPage.getUrls());
					}
				}
			}
		}
	}
	
}
