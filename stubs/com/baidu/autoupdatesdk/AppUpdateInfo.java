/*
 * Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk); this machine has no Baidu update service.
 * BDAutoUpdateSDK.cpUpdateCheck always reports "no update" (the callback gets null info and null install info).
 */
package com.baidu.autoupdatesdk;

/** 一个新版本的信息（这里的检查从不给出） */
public class AppUpdateInfo {
}
