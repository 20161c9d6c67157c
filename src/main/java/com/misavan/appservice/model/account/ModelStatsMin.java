/*
 * Serializable pair of int counters, integral and experience, stored as given with no range
 * checks.
 */
package com.misavan.appservice.model.account;

import java.io.Serializable;

/**
 * 用户积分和经验。
 */
public class ModelStatsMin implements Serializable {

	private static final long serialVersionUID = -3696924657747961324L;

	/**
	 * 积分
	 */
	private int integral;

	/**
	 * 经验
	 */
	private int experience;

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

}
