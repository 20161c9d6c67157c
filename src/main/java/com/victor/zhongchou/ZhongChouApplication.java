/*
 * Keeps one static application instance and a list of activities that call add(), so exit() can
 * finish all registered activities at once.
 */
package com.victor.zhongchou;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用: 记录打开的页面, 退出时全部关闭
 */
public class ZhongChouApplication extends Application {

	private static ZhongChouApplication instance;

	private List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance() returns null until the framework has run this onCreate.
		instance = this;
	}

	public static ZhongChouApplication getInstance() {
		return instance;
	}

	// 添加页面
	public void add(Activity activity) {
		activityList.add(activity);
	}

	// 关闭所有页面, 退出程序
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
