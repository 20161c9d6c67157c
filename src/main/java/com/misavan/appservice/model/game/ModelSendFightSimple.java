/*
 * Keeps a compact record of one sent fight: fight id, pk value, an optional result id, a result
 * type, a declaration text and a creation date.
 */
package com.misavan.appservice.model.game;

import com.misavan.webcommon.model.ModelType;

import java.io.Serializable;
import java.util.Date;

public class ModelSendFightSimple implements Serializable {

	/**
	 * This value equals the one in ModelAcceptFightSimple. Each serialVersionUID applies only to
	 * its own class, so the two do not clash.
	 */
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
	 * 结果Id(响应者id) 当响应者Id不存在的时候为null
	 */
	private Long resultId;

	/**
	 * 结果Type 战斗类型（0加油1打架）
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

	public Integer getPkValue() {
		return pkValue;
	}

	public void setPkValue(Integer pkValue) {
		this.pkValue = pkValue;
	}

	/**
	 * Typed as Long, so a missing accepter is null, as its note says. Unboxing it into a long
	 * without a null check throws NullPointerException.
	 */
	public Long getResultId() {
		return resultId;
	}

	public void setResultId(Long resultId) {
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
