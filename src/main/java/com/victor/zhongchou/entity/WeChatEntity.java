package com.victor.zhongchou.entity;

/**
 * 微信授权返回的 access_token 信息，只用到 openid。
 */
public class WeChatEntity {

	/**
	 * 用户的 openid
	 */
	private String openid;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

}
