/*
 * Stand-in for ShareSDK (cn.sharesdk.framework); this machine has no share platform. initSDK has nothing to set up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
		// 没有分享平台需要初始化
	}
}
