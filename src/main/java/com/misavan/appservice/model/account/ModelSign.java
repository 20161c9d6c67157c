/*
 * Holds a sign result as a serializable bean: whether signing happened, the points it gave and one
 * web address string, each behind an unchecked getter and setter.
 */
package com.misavan.appservice.model.account;

import java.io.Serializable;

public class ModelSign implements Serializable {

	private static final long serialVersionUID = 896398885048161665L;
	/**
	 * 是否签到
	 */
	private boolean sign;

	/**
	 * 获得积分
	 */
	private int signIntegral;
	
	/**
	 * 等级介绍web链接
	 */
	private String gradeIntroductionUrl;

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
	 * Nothing links this value to the flag, so a false sign may still carry a nonzero amount.
	 */
	public void setSignIntegral(int signIntegral) {
		this.signIntegral = signIntegral;
	}

	public String getGradeIntroductionUrl() {
		return gradeIntroductionUrl;
	}

	public void setGradeIntroductionUrl(String gradeIntroductionUrl) {
		this.gradeIntroductionUrl = gradeIntroductionUrl;
	}

}
