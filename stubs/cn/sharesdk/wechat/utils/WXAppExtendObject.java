/*
 * Stand-in for ShareSDK Wechat-Core's WXAppExtendObject (cn.sharesdk.wechat.utils): the app-extend media object, with
 * its extInfo text.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
	public String extInfo;
}
