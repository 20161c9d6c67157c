/*
 * Bundles two ranking boards for one response, plus a ranking award object and a creation date.
 * The award list and the victory list each come with a separate single entry of the same row type.
 * The lists are null until set and are stored and returned by reference, so edits made through a
 * getter change this object.
 */
package com.misavan.appservice.model.game;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ModelRankingList implements Serializable{

	private static final long serialVersionUID = -2992572094727504973L;
	
	/**
	 * 领奖排行榜
	 */
	private List<ModelAwardRankingList> awardRankingLists;
	private ModelAwardRankingList myAwardRanking;
	
	/**
	 * 胜利排行榜
	 */
	private List<ModelVictoryRankingList> victoryRankingLists;
	private ModelVictoryRankingList myVictoryRanking;
	
	/**
	 * 排行奖励
	 */
	private ModelRankingAward rankingAward;
	
	/**
	 * 创建时间
	 */
	private Date createDate;

	public List<ModelVictoryRankingList> getVictoryRankingLists() {
		return victoryRankingLists;
	}

	public void setVictoryRankingLists(
			List<ModelVictoryRankingList> victoryRankingLists) {
		this.victoryRankingLists = victoryRankingLists;
	}

	/**
	 * This single victory row sits outside the list; nothing here checks that it also appears in
	 * victoryRankingLists.
	 */
	public ModelVictoryRankingList getMyVictoryRanking() {
		return myVictoryRanking;
	}

	public void setMyVictoryRanking(ModelVictoryRankingList myVictoryRanking) {
		this.myVictoryRanking = myVictoryRanking;
	}

	public List<ModelAwardRankingList> getAwardRankingLists() {
		return awardRankingLists;
	}

	public void setAwardRankingLists(
			List<ModelAwardRankingList> awardRankingLists) {
		this.awardRankingLists = awardRankingLists;
	}

	/**
	 * Like the victory entry, this award row is held apart from the award list and is not checked
	 * against it.
	 */
	public ModelAwardRankingList getMyAwardRanking() {
		return myAwardRanking;
	}

	public void setMyAwardRanking(ModelAwardRankingList myAwardRanking) {
		this.myAwardRanking = myAwardRanking;
	}

	public ModelRankingAward getRankingAward() {
		return rankingAward;
	}

	public void setRankingAward(ModelRankingAward rankingAward) {
		this.rankingAward = rankingAward;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	
}
