/*
 * Keeps an account's session state: auth token, user id, integral and experience counts, profile
 * domain and description, nickname, gender, head icon and the authentication value type. It is
 * Serializable so the session can store or move it, but each non-null field's object must also be
 * serializable or writing it fails.
 */
package com.misavan.webcommon.model.session;

import com.misavan.appservice.model.account.ModelAuthToken;
import com.misavan.util.ReflectUtil;
import com.misavan.webcommon.model.ModelAuthValueType;
import com.misavan.webcommon.model.ModelGender;
import com.misavan.webcommon.model.ModelType;
import com.misavan.webcommon.model.image.ModelHeadIcon;

import java.io.Serializable;

/**
 * @desc 账户的session模型。
 */
public class AccountSession implements Serializable {

	/**
	 * Fixed serial version; incompatible changes to the fields make stored sessions fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -4518035079251517101L;

	/**
	 * 认证凭证
	 */
	private  ModelAuthToken token;

	/**
	 * 用户id
	 */
	private Long userId;
	/**
	 * 用户关联的积分
	 */
	private int integral;
	/**
	 * 用户关联的经验
	 */
	private int experience; 
	
	/**
	 * 资料关联的域
	 */
	private ModelType profileDomain;
	/**
	 * 默认描述
	 */
	private String profileDesc;
	
	/**
	 * 昵称
	 */
	private String nickname;
	/**
	 * 性别
	 */
	private ModelGender gender;
	/**
	 * 头像
	 */
	private ModelHeadIcon headIcon;
	
	/**
	 * 登录成功的验证
	 */
	private ModelAuthValueType valueType;

	/**
	 * Returns the held token itself, so changes made to it show in this session.
	 */
	public ModelAuthToken getToken() {
		return token;
	}

	public void setToken(ModelAuthToken token) {
		this.token = token;
	}

	/**
	 * userId is a boxed Long, so it is null until set and unboxing it earlier throws
	 * NullPointerException, unlike integral and experience, which start at 0.
	 */
	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public int getExperience() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public ModelType getProfileDomain() {
		return profileDomain;
	}

	public void setProfileDomain(ModelType profileDomain) {
		this.profileDomain = profileDomain;
	}

	public String getProfileDesc() {
		return profileDesc;
	}

	public void setProfileDesc(String profileDesc) {
		this.profileDesc = profileDesc;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public ModelGender getGender() {
		return gender;
	}

	public void setGender(ModelGender gender) {
		this.gender = gender;
	}

	public ModelHeadIcon getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(ModelHeadIcon headIcon) {
		this.headIcon = headIcon;
	}

	public ModelAuthValueType getValueType() {
		return valueType;
	}

	public void setValueType(ModelAuthValueType valueType) {
		this.valueType = valueType;
	}

	@Override
	public String toString() {
		return ReflectUtil.fieldsToString(this);
	}
	
}
