/*
 * Helpers used across the app: date formatting, string access to the shared preferences file,
 * saving and clearing the logged-in user's data, a version lookup, a message dialog, ListView
 * height fitting and handling of a stored push type. Login data comes in through addDate or
 * updateDate, both of which go through saveUser, and delDate removes the same keys. All preference
 * access goes through SharedPreferencesUtil's single file.
 */
package com.victor.zhongchou.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.misavan.appservice.model.account.ModelProfile;
import com.misavan.webcommon.model.image.ModelHeadIcon;
import com.misavan.webcommon.model.session.AccountSession;
import com.victor.zhongchou.IndexActivity;
import com.victor.zhongchou.MyPKActivity;
import com.victor.zhongchou.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类: 日期格式、登录信息存储、推送处理等
 */
@SuppressLint("SimpleDateFormat")
public class ZhongChouUtils {

	public static String formatDate(Date date) {
		// Each call builds its own SimpleDateFormat, so calls from different threads share no
		// formatter state.
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	public static String formatDateShort(Date date) {
		return new SimpleDateFormat("MM-dd").format(date);
	}

	public static String formatDateWhole(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static String getSharedPreferences(Context context, String key) {
		// Returns "" for a missing key, because "" is passed as the default; a key saved as an int
		// makes the cast fail.
		return (String) SharedPreferencesUtil.getData(context, key, "");
	}

	public static void pushSharedPreferences(Context context, String key, String value) {
		SharedPreferencesUtil.saveData(context, key, value);
	}

	/**
	 * 登录成功后保存登录信息
	 */
	public static void addDate(Context context, AccountSession session) {
		// The token is saved under "token" before the user fields, and session.getToken() must not
		// be null.
		SharedPreferencesUtil.saveData(context, "token", session.getToken().getToken());
		saveUser(context, session.getUserId() + "", session.getIntegral(), session.getExperience(),
				session.getNickname(), session.getHeadIcon());
	}

	/**
	 * 更新保存的用户资料
	 */
	public static void updateDate(Context context, ModelProfile profile) {
		saveUser(context, profile.getUserId() + "", profile.getIntegral(), profile.getExperience(),
				profile.getNickname(), profile.getHeadIcon());
	}

	private static void saveUser(Context context, String userId, int point, int experience,
			String nickname, ModelHeadIcon headIcon) {
		// Each field is saved with its own commit. point and experience are stored as ints and the
		// rest as strings, so they must be read back with int defaults.
		SharedPreferencesUtil.saveData(context, "user_id", userId);
		SharedPreferencesUtil.saveData(context, "point", point);
		SharedPreferencesUtil.saveData(context, "experience", experience);
		SharedPreferencesUtil.saveData(context, "nickname", nickname);
		// 新注册的用户没有头像
		SharedPreferencesUtil.saveData(context, "headIcon", headIcon == null ? "" : headIcon.getThumb());
	}

	/**
	 * 退出登录时清除保存的登录信息
	 */
	public static void delDate(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SharedPreferencesUtil.FILE_NAME, Context.MODE_PRIVATE).edit();
		// Removes exactly the keys written by addDate and saveUser, in a single commit.
		for (String key : new String[] { "token", "user_id", "point", "experience", "nickname", "headIcon" }) {
			editor.remove(key);
		}
		editor.commit();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			// Falls back to an empty string when the package is not found.
			return "";
		}
	}

	public static void showMessageDialog(Context context, String title, String message, String btnText) {
		// A null button listener means the button only dismisses the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(btnText, null).show();
	}

	/**
	 * 根据子项计算ListView高度(ScrollView中使用)
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built without a recycled view, and measure(0, 0) measures it with no
			// size constraints.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows; for example, 4 rows of 50 px with a 2 px
		// divider give 200 + 2 * 3 = 206.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 处理收到的推送(PushReceiver保存的内容)
	 */
	public static void initPush(final Context context) {
		// Reads the type stored in preferences. SYSTEM shows the stored title and content in a
		// dialog, SURVEY calls IndexActivity.showCustomDialog, and PK opens MyPKActivity with
		// ispull true. An empty or unknown type does nothing.
		String type = getSharedPreferences(context, "type");
		if ("SYSTEM".equals(type)) {
			// 系统消息
			showMessageDialog(context, getSharedPreferences(context, "title"),
					getSharedPreferences(context, "content"), "确定");
		} else if ("SURVEY".equals(type)) {
			// 调研邀请
			IndexActivity.showCustomDialog(context);
		} else if ("PK".equals(type)) {
			// PK消息
			context.startActivity(new Intent(context, MyPKActivity.class).putExtra("ispull", true));
		}
	}
}
