/*
 * Holds app-wide constants and mutable static state. The constants are int codes for list kinds,
 * the keys for push and social SDKs, and the page size. The state is the signed-in session (token,
 * userId, point) and the area lists used for region pickers. The mutable fields are shared global
 * state read from anywhere. DialogUtil reads point to decide whether a PK can start, and reads
 * token to decide whether to ask for login.
 */
package com.victor.zhongchou.util;

import com.misavan.appservice.model.mall.ModelArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Constants {
	public static final int TO_INDEX_ZERO = 0;
	public static final int TO_INDEX_ONE = 1;

	/**
	 * Three distinct request codes counting down from 0xffff, kept apart from small codes such as
	 * TO_INDEX_ZERO and TO_INDEX_ONE.
	 */
	public static final int PRO_CLASS_CHANGE = 0xffff;
	public static final int PRO_PINPAI_CHANGE = 0xfffe;
	public static final int PRO_PINPAI_SEARCH = 0xfffd;

	public static final int ADING_TIME = 5000;

	public static final int ZHOGNCHOU_ALL = 0;// 众筹全部
	public static final int ZHOGNCHOU_FOOD = 1;
	public static final int ZHOGNCHOU_BABY = 2;
	public static final int ZHOGNCHOU_HOME = 3;
	public static final int ZHOGNCHOU_FRUIT = 4;
	public static final int ZHOGNCHOU_NEWEST = 5;
	public static final int ZHOGNCHOU_FINISHING = 6;
	public static final int ZHOGNCHOU_DONE = 7;

	public static final int ZHOGNCHOU_PROASS = 8;

	public static final int ZHOGNCHOU_RECOMMENT = 9;

	// 个推
	public static String GETUI_AppID = "YOUR_GETUI_APP_ID";
	public static String GETUI_AppKey = "YOUR_GETUI_APP_KEY";
	public static String GETUI_AppSecret = "YOUR_GETUI_APP_SECRET";
	public static String GETUI_MasterSecret = "YOUR_GETUI_MASTER_SECRET";
	public static String GETUI_CLIENT_ID = "YOUR_GETUI_CLIENT_ID";

	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"; 

	public static final String WECHAT_SECRET = "YOUR_WECHAT_SECRET"; 

	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String ACTIVE_JIFEN = "active_jifen";

	/**
	 * An empty token counts as signed out for StringUtil.isNull, which also treats null and "null"
	 * as empty; DialogUtil.pkfail then sends the user to login.
	 */
	public static String token = "";
	public static String userId = "";
	/**
	 * DialogUtil.pk1 skips its points check when point is -1. With any other value, a point lower
	 * than the fight's PK value blocks the fight.
	 */
	public static int point = 0;

	/**
	 * Kept as a String, not an int.
	 */
	public static String PAGE_SIZE = "10";

	/**
	 * Top-level area list. pcMap and ctMap below map a key to that area's child list.
	 */
	public static ArrayList<ModelArea> provinces = new ArrayList<ModelArea>();
	// 省--城市
	public static Map<String, ArrayList<ModelArea>> pcMap = new HashMap<String, ArrayList<ModelArea>>();
	// 城市--地区
	public static Map<String, ArrayList<ModelArea>> ctMap = new HashMap<String, ArrayList<ModelArea>>();

	public static int TIP_TYPE = -1;
	/**
	 * 搜索类型：众筹
	 **/
	public static int SEARCH_ZHONGCHOU = 0;
	/**
	 * 搜索类型：测评
	 **/
	public static int SEARCH_ASSCESSMENT_REPORT = 1;

	public static String TOAST_DESC_NOLOGIN = "您尚未登录,请先登录";

}
