/*
 * Shows the splash screen, copies saved login values into Constants and decides where startup goes
 * next. With a network, an update check runs first, and its callback installs a ready package,
 * asks whether to update, or carries on. Dialog answers arrive as messages on the shared handler,
 * which starts the download or carries on, and a failed download also carries on. Carrying on
 * means initData posting redirectToMain after the splash delay, while onDestroy clears the handler
 * so that nothing is posted afterward.
 */
package com.victor.zhongchou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponses;
import com.victor.zhongchou.util.BitmapUtil;
import com.victor.zhongchou.util.Constants;
import com.victor.zhongchou.util.DataModels;
import com.victor.zhongchou.util.DialogUtil;
import com.victor.zhongchou.util.FileCache;
import com.victor.zhongchou.util.NetUtil;
import com.victor.zhongchou.util.SharedPreferencesUtil;
import com.victor.zhongchou.util.StringUtil;
import com.victor.zhongchou.util.ZhongChouUtils;
import com.victor.zhongchou.view.MyDialog;
import com.misavan.appservice.model.home.ModelBaseSoftUpdate;
import com.misavan.webcommon.model.ModelJsonResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SplashActivity extends Activity implements BusinessResponses {
	private DataModels dataModel;
	public final static int SPLASH_DISPLAY_LENGHT = 1500;
	private String so = "";
	/**
	 * Decides what the dialog's fail answer does: true exits the app, false continues to the next
	 * screen. It starts false and OnMessageResponse resets it to false.
	 */
	private boolean isCompulsory = false;
	private MyDialog dialog = null;

		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FileCache.copyFile(this);
		dataModel = new DataModels(this);
		dataModel.addResponseListener(this);
		// Created up front but only shown once a download starts, through
		// UpdateDownloadCallback.onStart.
		dialog = DialogUtil.getProgressDialog(this, "应用正在下载中，请稍等！");
		ZhongChouApplication.getInstance().add(this);
		setContentView(R.layout.splashscreen);
		BitmapUtil.copyFile(this);
			// When the flag is set, push is initialised and the flag is cleared, so the next
			// launch takes the else branch.
			boolean ispush = (Boolean) SharedPreferencesUtil.getData(this, "ispush", false);
			if (ispush) {
				ZhongChouUtils.initPush(this);
				SharedPreferencesUtil.saveData(this, "ispush", false);
			} else {
				String token = (String) SharedPreferencesUtil.getData(this,
						"token", "");
				String userId = (String) SharedPreferencesUtil.getData(this,
						"user_id", "");
				// -1 means no point value was ever saved. Constants.point is overwritten even
				// then, while token and userId are overwritten only when non-empty.
				int point = (Integer) SharedPreferencesUtil.getData(this,
						"point", -1);
				if (!StringUtil.isNull(token)) {
					Constants.token = token;
				}
				if (!StringUtil.isNull(userId)) {
					Constants.userId = userId;
				}
				Constants.point = point;

				// Offline launches skip the update check and go straight to the delayed redirect.
				if (NetUtil.isNetworkConnected(this)) {
					BDAutoUpdateSDK.cpUpdateCheck(this,
							new MyCPCheckUpdateCallback());
				} else {
					Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
					initData();
				}
			}
	}

	@SuppressLint("InlinedApi")
	private void redirectToMain() {
		String flag = ZhongChouUtils.getSharedPreferences(this, "first_kiss");
		// The stored value "1" sends the user to the tabs, and any other value, including none,
		// shows the welcome screen.
		if ("1".equals(flag)) {
			Intent mainIntent = new Intent(SplashActivity.this,
					MainTabActivity.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(mainIntent);
		} else {
			Intent mainIntent = new Intent(SplashActivity.this,
					WelcomeActivity.class);
			startActivity(mainIntent);
		}
		// Finishing removes the splash, so Back from the next screen does not return here.
		finish();

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DialogUtil.DAILOG_SUCCESS:
				// localInfo is set only by MyCPCheckUpdateCallback, so a dialog shown from
				// OnMessageResponse leaves it null and this branch does nothing.
				if (localInfo != null) {
					BDAutoUpdateSDK.cpUpdateDownload(SplashActivity.this,
							localInfo, new UpdateDownloadCallback());
				}
				break;
			case DialogUtil.DAILOG_FAIL:
				if (isCompulsory)
					ZhongChouApplication.getInstance().exit();
				else {
					 initData();
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending redirect runnable, and the null makes later initData calls return early.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	private void updateSoft() {
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://203.0.113.10:8080/version/update?appid=1234567890";
		params.put("versionNum", ZhongChouUtils.getVersionName(this));
		params.put("devsystem", "android");
		dataModel.doLoginAction(url, params);
	}

	@Override
	public void OnMessageResponse(String url, String jsonStr, AjaxStatus status)
			throws JSONException {
		if (jsonStr == null) {

            // A null body is treated like "no update" and startup continues.
            initData();

		} else {
			ModelJsonResult modelJsonResult = ModelJsonResult
					.fromJson(jsonStr);

			// Responses for other URLs, or with a code other than 1, are ignored here and schedule
			// no redirect.
			if (url.contains("/version/update") && modelJsonResult != null
					&& modelJsonResult.getCode() == 1) {
				ModelBaseSoftUpdate modelBaseSoftUpdate = modelJsonResult
						.getResult(ModelBaseSoftUpdate.class);
				if (modelBaseSoftUpdate != null) {
					so = modelBaseSoftUpdate.getSo();
					isCompulsory = false;
					// A non-empty value asks the user whether to update, and the answer comes back
					// through handler. An empty value continues at once.
					if (!StringUtil.isNull(so)) {
						DialogUtil.showDilogBytwoBtn(this, handler,
								"发现新版本，是否更新？", "否", "是", false);
					} else {

						 initData();

					}
				} else {

					 initData();

				}
			}
		}
	}

	private void initData() {
		// The 1500 ms delay keeps the splash visible. Every path that continues past startup goes
		// through here; once the screen is destroyed there is nothing to continue.
		if (handler == null) {
			return;
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				redirectToMain();
			}
		}, SPLASH_DISPLAY_LENGHT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A visible download dialog is cancelled before the app exits.
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			ZhongChouApplication.getInstance().exit();
			b = super.onKeyDown(keyCode, event);
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * Holds the update info between the prompt and the user's answer, which arrives later as a
	 * handler message.
	 */
	private AppUpdateInfo localInfo = null;

	private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

		@Override
		public void onCheckComplete() {
		}
	}

	private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

		@Override
		public void onCheckUpdateCallback(AppUpdateInfo info,
				AppUpdateInfoForInstall installInfo) {

			// 如果存在InstallPath，则直接安装
			if (installInfo != null
					&& !TextUtils.isEmpty(installInfo.getInstallPath())) {

				// A package that is already downloaded is installed directly, with no prompt and
				// no redirect.
				BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(),
						installInfo.getInstallPath());
			} else if (info != null) {
				// 如果不存在InstallPath但存在更新信息，则提示更新，并保存更新信息供下载使用
				DialogUtil.showDilogBytwoBtn(SplashActivity.this, handler,
						"发现新版本，是否更新？", "否", "是", false);
				// Assigned after the dialog is shown, but the answer is delivered later as a
				// message, so the value is in place by the time the handler reads it.
				localInfo = info;
			} else {
				initData();
			}
		}
	}

	// 自定义的下载回调接口CPUpdateDownloadCallback，可以实现开发者接收百度升级平台下载状态的回调。
	private class UpdateDownloadCallback implements CPUpdateDownloadCallback {
		@Override
		public void onDownloadComplete(String apkFilePath) {
			// The progress dialog is closed before installing. This path schedules no redirect.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			isDownload = true;
			BDAutoUpdateSDK
					.cpUpdateInstall(getApplicationContext(), apkFilePath);

		}

		@Override
		public void onStart() {
			// Shows the progress dialog only if it is not already visible, so repeated start
			// events do not reopen it.
			if (dialog != null && dialog.isShowing() == false) {
				dialog.show();
			}
		}

		@Override
		public void onPercent(int percent, long rcvLen, long fileSize) {
			// percent updates the bar only while the dialog is visible.
			if (dialog != null && dialog.isShowing()) {
				dialog.setProgress(percent);
			}
			System.out.println("percent:::" + percent);
		}

		@Override
		public void onFail(Throwable error, String content) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(SplashActivity.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			// A failed download falls back to normal startup instead of leaving the splash on
			// screen.
			initData();
		}

		@Override
		public void onStop() {
		}
	}

	private boolean isDownload = false;
}
