/*
 * First-launch guide. A ViewPager shows each entry of pages as a centred text page. start() stores
 * "first_kiss" = "1" in shared preferences, then opens MainTabActivity and closes this page.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.victor.zhongchou.util.ZhongChouUtils;

/**
 * 首次启动引导页
 */
public class WelcomeActivity extends Activity {
	/**
	 * Each string is one pager page, and its newline splits the heading from the subtitle. Adding
	 * an entry adds a page, because getCount returns this length.
	 */
	private final String[] pages = {"众筹测评\n参与优质商品的质检众筹", "星级评定\n查看专业的测评报告",
			"积分商城\n签到、PK赢积分，兑换好礼"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_page);
		ZhongChouApplication.getInstance().add(this);
		ViewPager pager = (ViewPager) findViewById(R.id.welcome_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(WelcomeActivity.this);
				page.setGravity(Gravity.CENTER);
				page.setTextSize(20);
				page.setText(pages[position]);
				// The created view is its own key: isViewFromObject compares by identity, and
				// destroyItem removes this same object.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	/**
	 * 立即体验
	 */
	public void start(View v) {
		// The flag is written before navigating, so it is saved even though this page finishes
		// right after.
		ZhongChouUtils.pushSharedPreferences(this, "first_kiss", "1");
		startActivity(new Intent(this, MainTabActivity.class));
		finish();
	}
}
