/*
 * Gathers a user's profile for transport: identity fields, display data, points and experience
 * counts, a sign flag with its points, four web address strings, two dates and four notice
 * counters. Every member is a plain field behind a getter and setter with no validation or derived
 * values, so each value is exactly what the last setter stored. The sign flag and its points have
 * the same names and types as the fields of ModelSign, and nothing here keeps the two in step.
 */
package com.misavan.appservice.model.account;

import com.misavan.webcommon.model.ModelBirthday;
import com.misavan.webcommon.model.ModelGender;
import com.misavan.webcommon.model.ModelType;
import com.misavan.webcommon.model.image.ModelHeadIcon;

import java.io.Serializable;
import java.util.Date;

public class ModelProfile implements Serializable{

	private static final long serialVersionUID = -1673786003800255554L;
	
	/**
	 * 用户id
	 */
	private long userId;
	
	/**
	 * 用户领域
	 */
	private ModelType profileDomain;
	
	/**
	 * 登录名
	 */
	private String loginName;
	
	/**
	 * 昵称
	 */
	private String nickname;
	
	/**
	 * 性别
	 */
	private ModelGender gender;
	
	/**
	 * 生日
	 */
	private ModelBirthday birthday;
	
	/**
	 * 头像
	 */
	private ModelHeadIcon headIcon;
	
	/**
	 * 用户资料状态
	 */
	private ModelType profileStatus;
	
	/**
	 * 用户个人说明
	 */
	private String profileDesc;
	
	/**
	 * 积分
	 */
	private int integral;
	
	/**
	 * 经验值
	 */
	private int experience;
	
	/**
	 * 是否签到
	 */
	private boolean sign;

	/**
	 * 获得积分
	 */
	private int signIntegral;
	
	/**
	 * 关于我们web链接
	 */
	private String aboutUsUrL;
	
	/**
	 * 等级介绍web链接
	 */
	private String gradeIntroductionUrl;
	
	/**
	 * pk规则介绍web链接
	 */
	private String pkRuleUrl;
	
	/**
	 * 赛利赛规则介绍web链接
	 */
	private String fincRuleUrl;
	
	/**
	 * 用户创建时间
	 */
	private Date createDate;
	
	/**
	 * 上次登录时间
	 */
	private Date lastLoginDate;
	
	/**
	 * 系统通知条数
	 */
	private int systemNum;
	
	/**
	 * 无戏通知条数
	 */
	private int fincNoticeNum;
	
	/**
	 * pk通知条数
	 */
	private int pkNoticeNum;
	
	/**
	 * 反馈通知条数
	 */
	private int feedbackNoticeNum;

	public long getUserId() {
		return userId;
	}

	/**
	 * The id is a primitive long, so an unset profile reports 0 rather than null, and callers
	 * cannot tell an unset id from a zero id.
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}

	public ModelType getProfileDomain() {
		return profileDomain;
	}

	public void setProfileDomain(ModelType profileDomain) {
		this.profileDomain = profileDomain;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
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

	public ModelBirthday getBirthday() {
		return birthday;
	}

	public void setBirthday(ModelBirthday birthday) {
		this.birthday = birthday;
	}

	public ModelHeadIcon getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(ModelHeadIcon headIcon) {
		this.headIcon = headIcon;
	}

	public ModelType getProfileStatus() {
		return profileStatus;
	}

	public void setProfileStatus(ModelType profileStatus) {
		this.profileStatus = profileStatus;
	}

	public String getProfileDesc() {
		return profileDesc;
	}

	public void setProfileDesc(String profileDesc) {
		this.profileDesc = profileDesc;
	}

	public int getIntegral() {
		return integral;
	}

	/**
	 * Integral and experience are independent ints with no bounds. Neither setter adds to the old
	 * value, so the caller must read, sum and write back any increase.
	 */
	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public int getExperience() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	/**
	 * The boolean accessor uses the is prefix, so bean introspection exposes the property as sign.
	 */
	public boolean isSign() {
		return sign;
	}

	public void setSign(boolean sign) {
		this.sign = sign;
	}

	public int getSignIntegral() {
		return signIntegral;
	}

	/**
	 * Holds a points amount next to the sign flag; the class does not require it to be zero when
	 * sign is false.
	 */
	public void setSignIntegral(int signIntegral) {
		this.signIntegral = signIntegral;
	}

	/**
	 * The accessor pair keeps the capital L of the field name, so bean introspection names the
	 * property aboutUsUrL rather than aboutUsUrl.
	 */
	public String getAboutUsUrL() {
		return aboutUsUrL;
	}

	public void setAboutUsUrL(String aboutUsUrL) {
		this.aboutUsUrL = aboutUsUrL;
	}

	public String getGradeIntroductionUrl() {
		return gradeIntroductionUrl;
	}

	public void setGradeIntroductionUrl(String gradeIntroductionUrl) {
		this.gradeIntroductionUrl = gradeIntroductionUrl;
	}

	public String getPkRuleUrl() {
		return pkRuleUrl;
	}

	public void setPkRuleUrl(String pkRuleUrl) {
		this.pkRuleUrl = pkRuleUrl;
	}

	public String getFincRuleUrl() {
		return fincRuleUrl;
	}

	public void setFincRuleUrl(String fincRuleUrl) {
		this.fincRuleUrl = fincRuleUrl;
	}

	public Date getCreateDate() {
		return createDate;
	}

	/**
	 * Both date setters keep the caller's Date instance uncopied, so mutating it afterwards alters
	 * this profile.
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getLastLoginDate() {
		return lastLoginDate;
	}

	public void setLastLoginDate(Date lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	/**
	 * The four notice counters start at 0 and are overwritten, never incremented, by their
	 * setters.
	 */
	public int getSystemNum() {
		return systemNum;
	}

	public void setSystemNum(int systemNum) {
		this.systemNum = systemNum;
	}

	public int getFincNoticeNum() {
		return fincNoticeNum;
	}

	public void setFincNoticeNum(int fincNoticeNum) {
		this.fincNoticeNum = fincNoticeNum;
	}

	public int getPkNoticeNum() {
		return pkNoticeNum;
	}

	public void setPkNoticeNum(int pkNoticeNum) {
		this.pkNoticeNum = pkNoticeNum;
	}

	public int getFeedbackNoticeNum() {
		return feedbackNoticeNum;
	}

	public void setFeedbackNoticeNum(int feedbackNoticeNum) {
		this.feedbackNoticeNum = feedbackNoticeNum;
	}
}
