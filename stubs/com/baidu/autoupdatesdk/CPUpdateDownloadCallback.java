/*
 * Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk); this machine has no Baidu update service.
 * BDAutoUpdateSDK.cpUpdateCheck always reports "no update" (the callback gets null info and null install info).
 */
package com.baidu.autoupdatesdk;

public interface CPUpdateDownloadCallback {

	public void onDownloadComplete(String apkPath);

	public void onStart();

	public void onPercent(int percent, long rcvLen, long fileSize);

	public void onFail(Throwable error, String content);

	public void onStop();
}
