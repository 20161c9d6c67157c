/*
 * Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk); this machine has no Baidu update service.
 * cpUpdateCheck always reports "no update": the callback gets null info and null install info, the app's path for an
 * up-to-date version. cpUpdateDownload has nothing to download and reports onFail; cpUpdateInstall hands the apk to
 * the system installer.
 */
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class BDAutoUpdateSDK {

	public static void cpUpdateCheck(Context context, CPCheckUpdateCallback callback) {
		callback.onCheckUpdateCallback(null, null);
	}

	public static void cpUpdateDownload(Context context, AppUpdateInfo info, CPUpdateDownloadCallback callback) {
		callback.onFail(new IllegalStateException("no update"), "没有可下载的更新");
	}

	public static void cpUpdateInstall(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
