/*
 * Stand-in for ShareSDK Wechat-Core's WechatHandlerActivity (cn.sharesdk.wechat.utils): the Activity WeChat calls
 * back into. Its two message hooks do nothing unless overridden; on this machine (no WeChat) nothing calls them.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
