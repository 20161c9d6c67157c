/*
 * Main screen that hosts five tab activities in a TabHost, in this order: IndexActivity,
 * ZhongChouActivity, JiFenActivity, PkNewActivity and UserActivity. createView builds an
 * ImageButton indicator for each tab and stores it in tabViews at the tab's position. onTabChanged
 * gives the selected tab its highlighted drawable and restores the selector drawables on the
 * others. Other screens switch tabs either by broadcasting actions handled by MyReceiver or
 * through a "to_index" extra read in onResume. The activity also runs one-time push setup, shows a
 * three-step first-run intro overlay, and exits the app on a quick double back press.
 */
package com.victor.zhongchou;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.SharedPreferencesUtil;
import com.victor.zhongchou.util.StringUtil;
import com.victor.zhongchou.util.ZhongChouUtils;

/**
 * 
 *  APP主页面(五个标签页面)
 * 
 */
public class MainTabActivity extends TabActivity implements
		TabHost.OnTabChangeListener {
	public static String tab = "";
	/**
	 * Time in ms of the last back press that showed the exit prompt; it starts at 0, so the first
	 * press always prompts.
	 */
	public static long firstTime = 0;

	private TabHost tabHost;
	/**
	 * Positions 0 to 4 must match the order in which tabs are added, because onTabChanged and
	 * setCurrentTab both rely on them.
	 */
	private ImageButton[] tabViews = new ImageButton[5];
	private static final String HOME = "home_page";
	private static final String ZHONGCHOU = "zhongchou";
	private static final String POINTS = "points";

	private static final String MY = "mine";
	/**
	 * Set from the "type" extra of a CHANGE_TO_ZHONGCHOU broadcast just before switching to tab 1.
	 */
	public static int mDataType = 0;
	private static final String PK = "pk";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZhongChouApplication.getInstance().add(this);

		setContentView(R.layout.main_tab_activity);
		// init must run first: initTabwidgets adds nothing while tabHost is null, and the change
		// listener must be in place before tabs are added.
		init();
		initTabwidgets();

		registerMyReceiver();

		// When the stored flag is true, push setup runs once and the flag is reset to false, so
		// later launches skip it.
		boolean ispush = (Boolean) SharedPreferencesUtil.getData(this,
				"ispush", false);
		if (ispush) {
			ZhongChouUtils.initPush(this);

			SharedPreferencesUtil.saveData(this, "ispush", false);
		}

		// The intro appears only while "first_intro" is empty; initStartIntro stores "1" at once,
		// so it shows a single time.
		String flag = ZhongChouUtils.getSharedPreferences(this, "first_intro");
		if (StringUtil.isNull(flag)) {
			initStartIntro();
		}

	}

	private ImageView iv_konw1, iv_konw2, iv_start;
	private RelativeLayout rl_intro_page, start_intro1, start_intro2,
			start_intro3;

	private void showVisibility() {
		start_intro1.setVisibility(View.GONE);
		start_intro2.setVisibility(View.GONE);
		start_intro3.setVisibility(View.GONE);
	}

	private void initStartIntro() {
		ZhongChouUtils.pushSharedPreferences(this, "first_intro", "1");
		start_intro1 = (RelativeLayout) findViewById(R.id.start_intro1);
		start_intro2 = (RelativeLayout) findViewById(R.id.start_intro2);
		start_intro3 = (RelativeLayout) findViewById(R.id.start_intro3);
		rl_intro_page = (RelativeLayout) findViewById(R.id.rl_intro_page);
		// Returning true consumes every touch on the overlay, so the tabs beneath cannot be used
		// while the intro is visible.
		rl_intro_page.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}

		});
		rl_intro_page.setFocusable(true);
		rl_intro_page.setVisibility(View.VISIBLE);
		// All three steps are hidden first, so only step 1 is visible.
		showVisibility();
		start_intro1.setVisibility(View.VISIBLE);
		iv_konw1 = (ImageView) findViewById(R.id.iv_kown1);
		iv_konw2 = (ImageView) findViewById(R.id.iv_kown2);
		iv_start = (ImageView) findViewById(R.id.iv_start);

		iv_konw1.setOnClickListener(clickListener);
		iv_konw2.setOnClickListener(clickListener);
		iv_start.setOnClickListener(clickListener);

	}

	/**
	 * Steps the intro from 1 to 2 to 3, then hides the whole overlay when iv_start is tapped.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_kown1:
				showVisibility();
				start_intro2.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_kown2:
				showVisibility();
				start_intro3.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_start:
				rl_intro_page.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 初始化tabhost
	 */
	public void init() {
		tabHost = getTabHost();
		tabHost.setOnTabChangedListener(this);
		tabHost.getTabWidget().setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Extra values map to tabs: TO_INDEX_ONE goes to tab 4 and 2 goes to tab 3. The extra is
		// reset to -1 so later resumes of the same intent do not switch tabs again. Any other
		// value leaves the current tab alone.
		int index = getIntent().getIntExtra("to_index", -1);
		if (index == Constants.TO_INDEX_ONE) {
			getIntent().putExtra("to_index", -1);
			tabHost.setCurrentTab(4);
		} else if (index == 2) {
			getIntent().putExtra("to_index", -1);
			tabHost.setCurrentTab(3);

		}
	}

	/**
	 * 初始化标签页
	 */
	public void initTabwidgets() {

		if (tabHost != null) {
			// 初始化首页
			tabHost.addTab(tabHost
					.newTabSpec(HOME)
					.setIndicator(createView(HOME))
					.setContent(new Intent(MainTabActivity.this, IndexActivity.class)));
			tabHost.addTab(tabHost.newTabSpec(ZHONGCHOU)
					.setIndicator(createView(ZHONGCHOU))
					.setContent(new Intent(MainTabActivity.this, ZhongChouActivity.class)));
			tabHost.addTab(tabHost
					.newTabSpec(POINTS)
					.setIndicator(createView(POINTS))
					.setContent(new Intent(MainTabActivity.this,JiFenActivity.class)));
			tabHost.addTab(tabHost
					.newTabSpec(PK)
					.setIndicator(createView(PK))
					.setContent(new Intent(MainTabActivity.this, PkNewActivity.class)));
			tabHost.addTab(tabHost
					.newTabSpec(MY)
					.setIndicator(createView(MY))
					.setContent(new Intent(MainTabActivity.this, UserActivity.class)));
		}
	}

	/**
	 * 创建标签
	 * 
	 * @param tag
	 * @return
	 */
	public View createView(String tag) {

		// Only a recognised tag stores the button in tabViews; any other tag still returns a
		// button but records nothing.
		ImageButton imageButton = new ImageButton(this);
		imageButton
				.setBackgroundColor(getResources().getColor(R.color.transparency));
		if (HOME.equals(tag)) {

			imageButton.setImageResource(R.drawable.home_selector);
			tabViews[0] = imageButton;
		} else if (ZHONGCHOU.equals(tag)) {

			imageButton.setImageResource(R.drawable.zhongchou_selector);
			tabViews[1] = imageButton;
		} else if (POINTS.equals(tag)) {
			imageButton.setImageResource(R.drawable.points_selector);
			tabViews[2] = imageButton;

		} else if (PK.equals(tag)) {
			imageButton.setImageResource(R.drawable.pk_selector);
			tabViews[3] = imageButton;

		} else if (MY.equals(tag)) {
			imageButton.setImageResource(R.drawable.my_selector);
			tabViews[4] = imageButton;

		}
		return imageButton;
	}

	/**
	 * 标签页切换
	 */
	@Override
	public void onTabChanged(String tabId) {

		if (HOME.equals(tabId)) {
			// Adding the first tab makes TabHost select it and call this listener while only
			// tabViews[0] exists, so during setup only the home icon is changed.
			if (tabViews[1] == null || tabViews[2] == null
					|| tabViews[3] == null) {
				tabViews[0].setImageResource(R.drawable.home_nav_b);
			} else {
				tabViews[0].setImageResource(R.drawable.home_nav_b);
				tabViews[1].setImageResource(R.drawable.zhongchou_selector);
				tabViews[2].setImageResource(R.drawable.points_selector);
				tabViews[3].setImageResource(R.drawable.pk_selector);
				tabViews[4].setImageResource(R.drawable.my_selector);
			}

		} else if (ZHONGCHOU.equals(tabId)) {
			tabViews[0].setImageResource(R.drawable.home_selector);
			tabViews[1].setImageResource(R.drawable.zhongchou_nav_b);
			tabViews[2].setImageResource(R.drawable.points_selector);
			tabViews[3].setImageResource(R.drawable.pk_selector);
			tabViews[4].setImageResource(R.drawable.my_selector);

		} else if (POINTS.equals(tabId)) {
			tabViews[0].setImageResource(R.drawable.home_selector);
			tabViews[1].setImageResource(R.drawable.zhongchou_selector);
			tabViews[2].setImageResource(R.drawable.jifen_nav_b);
			tabViews[3].setImageResource(R.drawable.pk_selector);
			tabViews[4].setImageResource(R.drawable.my_selector);

		} else if (PK.equals(tabId)) {
			tabViews[0].setImageResource(R.drawable.home_selector);
			tabViews[1].setImageResource(R.drawable.zhongchou_selector);
			tabViews[2].setImageResource(R.drawable.points_selector);
			tabViews[3].setImageResource(R.drawable.pk_nav_b);
			tabViews[4].setImageResource(R.drawable.my_selector);

		} else if (MY.equals(tabId)) {
			tabViews[0].setImageResource(R.drawable.home_selector);
			tabViews[1].setImageResource(R.drawable.zhongchou_selector);
			tabViews[2].setImageResource(R.drawable.points_selector);
			tabViews[3].setImageResource(R.drawable.pk_selector);
			tabViews[4].setImageResource(R.drawable.user_nav_b);

		}
	}

	/**
	 * 退出程序
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Double-back exit. A press more than 800 ms after the last recorded one shows the prompt,
		// stores the time and consumes the event. Example: presses at 10,000 ms and 10,500 ms
		// differ by 500, which is at most 800, so the application's exit() is called.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 800) {
				Toast toast = Toast.makeText(this, "再按一次退出程序...",
						Toast.LENGTH_SHORT);
				toast.show();

				firstTime = secondTime;// 更新firstTime
				return true;
			} else {

				ZhongChouApplication.getInstance().exit();
			}
		}
		// Other keys, key-up events and the second quick back press fall through to default
		// handling.
		return super.dispatchKeyEvent(event);
	}

	// 注册接收器
	public void registerMyReceiver() {
		mMyReceiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();

		// Actions map to tabs: CHANGE_TO_ZHONGCHOU to 1, CHANGE_TO_JIFENMALL_EVT to 2, LOGIN_PAGE
		// to 4, and MY_PK and EXIT_LOAGIN to 0.
		intentFilter.addAction("CHANGE_TO_ZHONGCHOU");
		intentFilter.addAction("LOGIN_PAGE");
		intentFilter.addAction("CHANGE_TO_JIFENMALL_EVT");
		intentFilter.addAction("MY_PK");
		intentFilter.addAction("EXIT_LOAGIN");
		registerReceiver(mMyReceiver, intentFilter);

	}

	private MyReceiver mMyReceiver;

	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("CHANGE_TO_ZHONGCHOU".equals(intent.getAction())) {
				// Defaults to 0 when the broadcast carries no "type".
				mDataType = intent.getIntExtra("type", 0);
				tabHost.setCurrentTab(1);
			} else if ("CHANGE_TO_JIFENMALL_EVT".equals(intent.getAction())) {
				tabHost.setCurrentTab(2);
			} else if ("LOGIN_PAGE".equals(intent.getAction())) {// 没有登录跳转到个人中心
				tabHost.setCurrentTab(4);
			} else if ("MY_PK".equals(intent.getAction())) {
				tabHost.setCurrentTab(0);
			} else if ("EXIT_LOAGIN".equals(intent.getAction())) {
				tabHost.setCurrentTab(0);
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Paired with registerMyReceiver in onCreate.
		unregisterReceiver(mMyReceiver);
		super.onDestroy();
	}
}
