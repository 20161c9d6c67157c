/*
 * Describes a fight as sent, as a serializable bean without a date field: the fight id, the
 * sender's profile and stats summaries, a fight type, a pk value and a declaration text.
 */
package com.misavan.appservice.model.game;

import com.misavan.appservice.model.account.ModelProfileMin;
import com.misavan.appservice.model.account.ModelStatsMin;
import com.misavan.webcommon.model.ModelType;

import java.io.Serializable;

public class ModelSendFight implements Serializable {

	private static final long serialVersionUID = 3774779628578140860L;
	
	/**
	 * 斗争ID
	 */
	private long fightId;
	
	/**
	 * 发起者简要信息
	 */
	private ModelProfileMin profile;

	/**
	 * 发起者简要战绩信息
	 */
	private ModelStatsMin stats;
	
	/**
	 * 发起者 类型 打或关爱
	 */
	private ModelType fightType;
	
	/**
	 * PK值,默认为0
	 */
	private Integer pkValue;
	
	/**
	 * 宣言
	 */
	private String enounce;
	

	public long getFightId() {
		return fightId;
	}

	public void setFightId(long fightId) {
		this.fightId = fightId;
	}

	public ModelProfileMin getProfile() {
		return profile;
	}

	public void setProfile(ModelProfileMin profile) {
		this.profile = profile;
	}

	public ModelStatsMin getStats() {
		return stats;
	}

	public void setStats(ModelStatsMin stats) {
		this.stats = stats;
	}

	public ModelType getFightType() {
		return fightType;
	}

	public void setFightType(ModelType fightType) {
		this.fightType = fightType;
	}

	/**
	 * Typed as Integer, so this is null until set; as with the other fight models, readers that
	 * unbox it must handle null first.
	 */
	public Integer getPkValue() {
		return pkValue;
	}

	public void setPkValue(Integer pkValue) {
		this.pkValue = pkValue;
	}

	/**
	 * Stored as given, with no length or null check on the declaration text.
	 */
	public String getEnounce() {
		return enounce;
	}

	public void setEnounce(String enounce) {
		this.enounce = enounce;
	}
}
