/*
 * Stand-in for ShareSDK Wechat-Core's WechatHandlerActivity (cn.sharesdk.wechat.utils): the Activity WeChat calls
 * back into. Its message hook does nothing unless overridden; on this machine (no WeChat) nothing calls it.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}
}
