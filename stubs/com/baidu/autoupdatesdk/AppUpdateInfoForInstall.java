/*
 * Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk); this machine has no Baidu update service.
 * BDAutoUpdateSDK.cpUpdateCheck always reports "no update" (the callback gets null info and null install info).
 */
package com.baidu.autoupdatesdk;

/** 已下载好的安装包 */
public class AppUpdateInfoForInstall {
	private String installPath;

	public String getInstallPath() {
		return installPath;
	}
}
