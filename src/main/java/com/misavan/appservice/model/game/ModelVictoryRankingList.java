/*
 * Holds one row of a victory ranking: a user summary, a numeric rank and its display string,
 * matching the award ranking row field for field.
 */
package com.misavan.appservice.model.game;

import com.misavan.appservice.model.account.ModelProfileMin;

import java.io.Serializable;

public class ModelVictoryRankingList implements Serializable{
	
	private static final long serialVersionUID = 8859926959329202674L;

	/**
	 * 用户简要信息
	 */
	private ModelProfileMin profile;
	
	/**
	 * 排名
	 */
	private int ranking;
	
	/**
	 * 排名对应页面展示字符串
	 */
	private String rankingStr;
	
	public ModelProfileMin getProfile() {
		return profile;
	}

	public void setProfile(ModelProfileMin profile) {
		this.profile = profile;
	}

	public String getRankingStr() {
		return rankingStr;
	}

	public void setRankingStr(String rankingStr) {
		this.rankingStr = rankingStr;
	}

	public int getRanking() {
		return ranking;
	}

	/**
	 * Setting ranking leaves rankingStr untouched, so the two must be set together to stay in
	 * agreement.
	 */
	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
}
