/*
 * Records one side's entry in a fight as a serializable bean with unchecked accessors: the fight
 * id, a pk value, a result id and type, a declaration text and a creation date.
 */
package com.misavan.appservice.model.game;

import com.misavan.webcommon.model.ModelType;

import java.io.Serializable;
import java.util.Date;

public class ModelAcceptFightSimple implements Serializable {

	private static final long serialVersionUID = 6575308798336834226L;
	
	/**
	 * 斗争ID
	 */
	private long fightId;
	
	/**
	 * PK值,默认为0
	 */
	private Integer pkValue;
	
	/**
	 * 结果Id(参与者id)
	 */
	private long resultId;
	
	/**
	 * 结果Type
	 */
	private ModelType resultType;
	
	/**
	 * 宣言
	 */
	private String enounce;
	
	/**
	 * 创建时间
	 */
	private Date createDate;

	public long getFightId() {
		return fightId;
	}

	public void setFightId(long fightId) {
		this.fightId = fightId;
	}

	/**
	 * Typed as Integer, so the value is null until set, despite the noted default of 0. Unboxing
	 * it into an int while it is null throws NullPointerException.
	 */
	public Integer getPkValue() {
		return pkValue;
	}

	public void setPkValue(Integer pkValue) {
		this.pkValue = pkValue;
	}

	/**
	 * This id is a primitive long and reads as 0 when unset, unlike the nullable Long in
	 * ModelSendFightSimple.
	 */
	public long getResultId() {
		return resultId;
	}

	public void setResultId(long resultId) {
		this.resultId = resultId;
	}

	public ModelType getResultType() {
		return resultType;
	}

	public void setResultType(ModelType resultType) {
		this.resultType = resultType;
	}

	public String getEnounce() {
		return enounce;
	}

	public void setEnounce(String enounce) {
		this.enounce = enounce;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
