/*
 * Serializable short user profile: a numeric id, a nickname and a ModelHeadIcon image reference,
 * all stored without checks.
 */
package com.misavan.appservice.model.account;

import com.misavan.webcommon.model.image.ModelHeadIcon;

import java.io.Serializable;

/**
 * 用户简要资料。
 */
public class ModelProfileMin implements Serializable {

	private static final long serialVersionUID = -533446135244924212L;

	/**
	 * 用户id
	 */
	private long userId;

	/**
	 * 昵称
	 */
	private String nickname;

	/**
	 * 头像
	 */
	private ModelHeadIcon headIcon;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Returns the stored reference, which is null until an icon is set.
	 */
	public ModelHeadIcon getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(ModelHeadIcon headIcon) {
		this.headIcon = headIcon;
	}

}
