/*
 * Carries one points record as a serializable bean with unchecked accessors: an id, a source type,
 * a subject, a point value and a creation date.
 */
package com.misavan.appservice.model.account;

import com.misavan.webcommon.model.ModelType;

import java.io.Serializable;
import java.util.Date;

public class ModelIntegralRecord implements Serializable {

	private static final long serialVersionUID = -1807594412979001151L;
	
	/**
	 * 用户积分ID
	 */
	private long rewardRecordId;
	
	/**
	 * 方式（抢单，签到，积分商城）对应的统计
	 */
	private ModelType sourceType;
	
	/**
	 * 主题
	 */
	private String subject;
	
	/**
	 * 积分
	 */
	private int rewardValue;
	
	/**
	 * 获取时间
	 */
	private Date createDate;

	public long getRewardRecordId() {
		return rewardRecordId;
	}

	public void setRewardRecordId(long rewardRecordId) {
		this.rewardRecordId = rewardRecordId;
	}

	public ModelType getSourceType() {
		return sourceType;
	}

	public void setSourceType(ModelType sourceType) {
		this.sourceType = sourceType;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getRewardValue() {
		return rewardValue;
	}

	/**
	 * Accepts any int, zero or negative included; no range is enforced here, so sums built from
	 * these values are the caller's to bound.
	 */
	public void setRewardValue(int rewardValue) {
		this.rewardValue = rewardValue;
	}

	public Date getCreateDate() {
		return createDate;
	}

	/**
	 * Stores the given Date reference without copying, so later changes to that Date object show
	 * through getCreateDate.
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

}
