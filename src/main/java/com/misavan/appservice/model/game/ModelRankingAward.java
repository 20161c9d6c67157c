/*
 * Serializable ranking reward text split into two display lines, held as plain strings.
 */
package com.misavan.appservice.model.game;

import java.io.Serializable;

/**
 * 排行奖励说明。
 */
public class ModelRankingAward implements Serializable {

	private static final long serialVersionUID = -1146077295382899385L;

	/**
	 * 第一行
	 */
	private String line1;

	/**
	 * 第二行
	 */
	private String line2;

	public String getLine1() {
		return line1;
	}

	public void setLine1(String line1) {
		this.line1 = line1;
	}

	public String getLine2() {
		return line2;
	}

	public void setLine2(String line2) {
		this.line2 = line2;
	}

}
