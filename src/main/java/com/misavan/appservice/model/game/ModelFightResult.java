/*
 * Summarises a finished fight between a sender and an accepter: the fight id, each side's profile
 * summary and fight type, the accepter's stats summary, a pk value and one result type per side.
 * Only the accepter carries a stats object here, while ModelSendFight carries the sender's. All
 * accessors are plain, so nothing checks that the two result types are consistent with each other.
 */
package com.misavan.appservice.model.game;

import com.misavan.appservice.model.account.ModelProfileMin;
import com.misavan.appservice.model.account.ModelStatsMin;
import com.misavan.webcommon.model.ModelType;

import java.io.Serializable;

public class ModelFightResult implements Serializable {

	private static final long serialVersionUID = 8083150285705635072L;
	
	/**
	 * 斗争ID
	 */
	private long fightId;
	
	/**
	 * 发起者简要信息
	 */
	private ModelProfileMin sendProfile;
	
	/**
	 * 发起者类型 打或关爱
	 */
	private ModelType sendFightType;

	/**
	 * 响应者简要信息
	 */
	private ModelProfileMin acceptProfile;

	/**
	 * 响应者简要战绩信息
	 */
	private ModelStatsMin acceptStats;
	
	/**
	 * 响应者类型 打或关爱
	 */
	private ModelType acceptFightType;
	
	/**
	 * PK值,默认为0
	 */
	private Integer pkValue;
	
	/**
	 * 发起者结果类型（0死亡1存活2流标）
	 */
	private ModelType sendResultType;
	
	/**
	 * 被响应者结果类型（0死亡1存活2流标）
	 */
	private ModelType  acceptResultType;

	/**
	 * This is a primitive long and reads 0 when unset, unlike the nullable Integer pk value below.
	 */
	public long getFightId() {
		return fightId;
	}

	public void setFightId(long fightId) {
		this.fightId = fightId;
	}

	public ModelProfileMin getAcceptProfile() {
		return acceptProfile;
	}

	public void setAcceptProfile(ModelProfileMin acceptProfile) {
		this.acceptProfile = acceptProfile;
	}

	public ModelStatsMin getAcceptStats() {
		return acceptStats;
	}

	public void setAcceptStats(ModelStatsMin acceptStats) {
		this.acceptStats = acceptStats;
	}

	public ModelProfileMin getSendProfile() {
		return sendProfile;
	}

	public void setSendProfile(ModelProfileMin sendProfile) {
		this.sendProfile = sendProfile;
	}

	public ModelType getAcceptFightType() {
		return acceptFightType;
	}

	public void setAcceptFightType(ModelType acceptFightType) {
		this.acceptFightType = acceptFightType;
	}

	public ModelType getSendFightType() {
		return sendFightType;
	}

	public void setSendFightType(ModelType sendFightType) {
		this.sendFightType = sendFightType;
	}

	public ModelType getAcceptResultType() {
		return acceptResultType;
	}

	public void setAcceptResultType(ModelType acceptResultType) {
		this.acceptResultType = acceptResultType;
	}

	public ModelType getSendResultType() {
		return sendResultType;
	}

	public void setSendResultType(ModelType sendResultType) {
		this.sendResultType = sendResultType;
	}

	/**
	 * Typed as Integer rather than int, so this starts as null, not the 0 its note mentions.
	 * Unboxing a null throws NullPointerException, so check it before any arithmetic.
	 */
	public Integer getPkValue() {
		return pkValue;
	}

	public void setPkValue(Integer pkValue) {
		this.pkValue = pkValue;
	}
	
	
	
}
