/*
 * One record tying a ModelAuthFinancing to a ModelRewardRatio, with a ModelStatus payment state
 * and three int amounts: supportValue, returnIntegral and returnExperience. No amount is computed
 * here; each is stored as it is set.
 */
package com.misavan.appservice.model.product;

import com.misavan.webcommon.model.ModelStatus;

import java.io.Serializable;

public class ModelAuthRewardRatioRecord implements Serializable{
	
	private static final long serialVersionUID = 9108618560840812699L;
	
	private long ratioRecordId;
	
	private ModelAuthFinancing authFinc;

	private ModelStatus payStatus;
	
	/**
	 * The three amounts are primitive int, so they read as 0 when unset and can hold values up to
	 * 2147483647; nothing checks their sign or range.
	 */
	private int supportValue;
	
	private int returnIntegral;
	
	private int returnExperience; 
	
	private ModelRewardRatio rewardRatio;

	/************************GETTER/SETTER****************************/
	public ModelAuthFinancing getAuthFinc() {
		return authFinc;
	}

	public long getRatioRecordId() {
		return ratioRecordId;
	}

	public void setRatioRecordId(long ratioRecordId) {
		this.ratioRecordId = ratioRecordId;
	}

	public void setAuthFinc(ModelAuthFinancing authFinc) {
		this.authFinc = authFinc;
	}

	public ModelStatus getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(ModelStatus payStatus) {
		this.payStatus = payStatus;
	}

	public int getSupportValue() {
		return supportValue;
	}

	public void setSupportValue(int supportValue) {
		this.supportValue = supportValue;
	}

	public int getReturnIntegral() {
		return returnIntegral;
	}

	public void setReturnIntegral(int returnIntegral) {
		this.returnIntegral = returnIntegral;
	}

	public int getReturnExperience() {
		return returnExperience;
	}

	public void setReturnExperience(int returnExperience) {
		this.returnExperience = returnExperience;
	}

	public ModelRewardRatio getRewardRatio() {
		return rewardRatio;
	}

	public void setRewardRatio(ModelRewardRatio rewardRatio) {
		this.rewardRatio = rewardRatio;
	}
	
	

}
