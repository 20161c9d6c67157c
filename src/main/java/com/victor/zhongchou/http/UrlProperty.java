/*
 * Holds the server host, an app id query fragment and the relative endpoint paths as String
 * constants. Every path starts with a slash and the host has none at its end, so host plus path
 * gives exactly one separator. Several names share one value, so either name reaches the same
 * endpoint.
 */
package com.victor.zhongchou.http;

public class UrlProperty {

	/**
	 * Starts with "?", so it can only open a query string placed right after a path.
	 */
	public static final String APP_ID_PARAMS = "?appid=YOUR_APP_ID";

	/**
	 * Scheme, host and port with no trailing slash, to which the paths below are joined.
	 */
	public static final String URL_HOST = "http://203.0.113.1:8080";

	// accounts
	public static final String CODE_SEND_URL = "/verify/code/send";
	/**
	 * Has the same value as VERIFY_CODE_CHECK_URL, just as CODE_SEND_URL matches
	 * VERIFY_CODE_SEND_URL.
	 */
	public static final String CODE_CHECK_URL = "/verify/code/check";
	public static final String PROFILE_URL = "/user/profile";
	public static final String PROFILE_MODIFY_URL = "/user/profile/modify";
	public static final String SHARE_FINC_URL = "/user/share/finc";
	public static final String SHARE_APP_URL = "/user/share/app";
	public static final String SIGN_URL = "/user/sign";
	/**
	 * Differs from SIGN_URL and USER_SIGN_URL, which are both "/user/sign", by the extra "/page"
	 * segment.
	 */
	public static final String USER_SIGN = "/user/sign/page";
	// User
	public static final String VERIFY_CODE_SEND_URL = "/verify/code/send";
	/**
	 * Unlike the code paths, this checks the auth value itself and has no second name.
	 */
	public static final String VERIFY_AUTHVALUE_CHECK_URL = "/verify/authvalue/check";
	public static final String VERIFY_CODE_CHECK_URL = "/verify/code/check";
	public static final String USER_PASSWORD_RECOVER_URL = "/user/password/recover";
	public static final String USER_PROFILE_URL = "/user/profile";
	public static final String USER_PROFILE_MODIFY_URL = "/user/profile/modify";
	public static final String USER_SHARE_FINC_URL = "/user/share/finc";
	public static final String USER_INTEGRAL_RECORDS_URL = "/user/integral/records";
	public static final String USER_FEEDBACKS_URL = "/user/feedbacks";
	public static final String USER_FEEDBACK_CREATE_URL = "/user/feedback/create";
	public static final String USER_FEEDBACK_DETAIL_URL = "/user/feedback/detail";
	public static final String USER_FEEDBACK_REMOVE_URL = "/user/feedback/remove";
	public static final String USER_MESSAGES_URL = "/user/messages";
	public static final String USER_SIGN_URL = "/user/sign";
	public static final String USER_SHARE_APP_URL = "/user/share/app";
	public static final String USER_SUPPORT_URL = "/user/supports";
	/**
	 * The mall customer paths all share the "/mall/customer" prefix, while the address paths
	 * differ only in their last segment.
	 */
	public static final String MALL_CUSTOMER_EXCHANGE_URL = "/mall/customer/exchange";
	public static final String MALL_CUSTOMER_ADDRS_URL = "/mall/customer/addresses";
	public static final String MALL_CUSTOMER_AREAS_URL = "/mall/customer/areas";
	public static final String MALL_CUSTOMER_ADDR_CREATE_URL = "/mall/customer/address/create";
	public static final String MALL_CUSTOMER_EXCHANGE_DETAIL_URL = "/mall/customer/exchange/detail";
	public static final String MALL_CUSTOMER_ADDR_DELETE_URL = "/mall/customer/address/delete";
	public static final String MALL_CUSTOMER_ADDR_MODIFY_URL = "/mall/customer/address/modify";
	public static final String USER_ACCEPT_FIGHTS_URL ="/user/accept/fights";
	/**
	 * Same value as USER_ACCEPT_FIGHTS_URL, and SEND_FIGHTS_URL likewise matches
	 * USER_SEND_FIGHTS_URL.
	 */
	public static final String ACCEPT_FIGHTS_URL ="/user/accept/fights";
	public static final String USER_SEND_FIGHTS_URL ="/user/send/fights";
	public static final String SEND_FIGHTS_URL ="/user/send/fights";
	
	/**
	 * Unlike the other user entries, this name has no _URL suffix.
	 */
	public static final String USER_FAVORITES ="/user/favorites";
	
	// company
	public static final String COMPANY_NEWS_URL = "/company/news";
	public static final String COMPANY_NEWS_SEARCH_URL = "/company/news/search";
	public static final String COMPANY_INFO_URL = "/company/info";
	public static final String COMPANY_NEWS_DETAIL_URL = "/company/news/detail";
	/**
	 * Listed with the company paths, but its value is under "/user/messages".
	 */
	public static final String CLEAT_MESSAGE_URL = "/user/messages/clear";
	public static final String COMPANY_ABOUT_US = "/company/about/us";
	/**
	 * Lies outside both the "/user" and "/company" prefixes even though it is grouped with the
	 * company entries.
	 */
	public static final String UPDATE_VERSION = "/version/update";
	
	// mall
	public static final String MALL_GOODS_URL = "/mall/goods";
	/**
	 * Detail paths here and in the finc and report groups add "/detail" to the list path.
	 */
	public static final String MALL_GOODS_DETAIL_URL = "/mall/goods/detail";

	// finc
	public static final String FINC_NEARFINISHS_URL = "/finc/nearfinishs";
	/**
	 * The value is "/finc/popularitys", without the doubled letter in the constant name.
	 */
	public static final String FINC_POPULARITYYS_URL = "/finc/popularitys";
	public static final String FINC_LATESTS_URL = "/finc/latests";
	public static final String FINC_DETAIL_URL = "/finc/detail";
	public static final String FINC_FINISHEDS_URL = "/finc/finisheds";
	public static final String FINC_CLASSIFYS_URL = "/finc/classifys";
	public static final String FINC_SEARCH_URL = "/finc/search";
	public static final String FINC_SUPPORT_URL = "/finc/support";
	/**
	 * Extends FINC_SUPPORT_URL with "/pay".
	 */
	public static final String FINC_SUPPOORT_PAY_URL = "/finc/support/pay";
	public static final String FINC_FAV_URL = "/finc/fav";
	/**
	 * The finc list paths differ only in their last segment after "/finc".
	 */
	public static final String FINC_RECOMMENDS_URL = "/finc/recommends";
	// report
	public static final String REPORT_CLASSIFYS_URL = "/report/classifys";
	/**
	 * The report paths mirror the finc search and detail paths under "/report".
	 */
	public static final String REPORT_SEARCH_URL = "/report/search";
	public static final String REPORT_DETAIL_URL = "/report/detail";

	// feedback
	public static final String FEEDBACKS_URL = "/user/feedbacks";
	/**
	 * The feedback paths repeat the values of USER_FEEDBACK_CREATE_URL and
	 * USER_FEEDBACK_DETAIL_URL.
	 */
	public static final String FEEDBACK_CREATE_URL = "/user/feedback/create";
	public static final String FEEDBACK_DETAIL_URL = "/user/feedback/detail";
	
	// exchanges
	public static final String MY_EXCHANGES_URL = "/user/exchanges";

	// integral
	public static final String INTEGRAL_RECORDS_URL = "/user/integral/records";
	//fmc classifys
	public static final String CLASSIFYS_FINC_URL = "/classifys/finc";
	//fmc classifys left
	public static final String CLASSIFYS_FINC_LEFT_URL = "/classifys/finc/fixed";
	// report classifys
	public static final String CLASSIFYS_REPORT_URL = "/classifys/report";
	//get_brand 
	public static final String REPORT_CLASS_BRAND = "/classifys/get_brand.do";
	// boot page
	public static final String BOOT_PAGE_URL = "/boot/page/update";

	// auth
	public static final String SIGNUP_URL = "/auth/signup";
	/**
	 * LOGIN_PORT and AUTH_SIGNON_URL hold the same value, and AUTH_SIGNUP_URL repeats SIGNUP_URL.
	 */
	public static final String LOGIN_PORT = "/auth/signon";
	public static final String LOGIN_OUT_URL = "/auth/signoff";
	public static final String AUTH_SIGNON_URL = "/auth/signon";
	public static final String AUTH_SIGNUP_URL = "/auth/signup";

	// file
	public static final String FILE_UPLOAD_IMAGE_URL = "/file/upload/image";

	// survey
	public static final String SURVEY_REPORT_URL = "/survey/report";

	// Home
	public static final String HOME_URL = "/home";
	
	
	//foundation
	public static final String FOUNDATION_PAY_URL = "/order/create.do";
	/**
	 * Like FOUNDATION_PAY_URL, this path ends in ".do", unlike most paths here.
	 */
	public static final String FOUNDATION_INDEX_URL = "/order/index.do";
	
	
	
	//game
	public static final String GAME_PK_DETAIL_URL = "/game/fight/detail";
	/**
	 * Lies under "/game/pk", while the other fight paths use "/game/fight".
	 */
	public static final String GAME_PK_VALUES_URL = "/game/pk/values";
	public static final String GAME_FIGHT_ACCEPT_URL = "/game/fight/accept";
	public static final String GAME_FIGHT_ALLOCATION_URL = "/game/fight/allocation";
	public static final String GAME_FIGHT_ABANDON_URL = "/game/fight/abandon";
	public static final String GAME_FIGHT_SEND_URL = "/game/fight/send";
	public static final String RANKING_URL = "/game/ranking/plain";
	/**
	 * RANKING_URL adds "/plain" to this base ranking path.
	 */
	public static final String RANKING_URL_DEATIL = "/game/ranking";
	
	
	
}
