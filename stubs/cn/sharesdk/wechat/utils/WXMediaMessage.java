/*
 * Stand-in for ShareSDK Wechat-Core's WXMediaMessage (cn.sharesdk.wechat.utils): a message from WeChat carrying a
 * media object. Nothing sends one on this machine (no WeChat).
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
	public Object mediaObject;
}
