/*
 * Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk); this machine has no Baidu update service.
 * BDAutoUpdateSDK.cpUpdateCheck always reports "no update" (the callback gets null info and null install info).
 */
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {

	public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall installInfo);
}
