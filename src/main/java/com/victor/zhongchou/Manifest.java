/*
 * Holds the app's custom permission name as a string constant.
 */
package com.victor.zhongchou;

public final class Manifest {

	public static final class permission {
		public static final String zhongchou = "getui.permission.GetuiService.com.victor.zhongchou";
	}
}
