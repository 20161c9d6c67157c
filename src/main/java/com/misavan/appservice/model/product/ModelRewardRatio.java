/*
 * Serializable reward tier with an id, a value range from startValue to endValue, the points and
 * potential it returns, and a count of supporting users.
 */
package com.misavan.appservice.model.product;

import java.io.Serializable;

/**
 * APP回报信息
 */
public class ModelRewardRatio implements Serializable {

	private static final long serialVersionUID = 6499456485633794321L;
	/** 回报信息ID **/
	private long ratioId;              
    
	/** 最小值 **/
    private int startValue;            
    
    /** 最大值 **/
    private int endValue;              
    
    /** 返回积分 **/
    private int returnIntegral;        
    
    /** 返回潜能 **/
    private int returnExperience; 
    /** 支持用户数量 **/
    private int supportUserNum;
	public long getRatioId() {
		return ratioId;
	}
	public void setRatioId(long ratioId) {
		this.ratioId = ratioId;
	}
	/**
	 * The range bounds are plain ints stored as given; nothing here enforces startValue <=
	 * endValue or non-negative values.
	 */
	public int getStartValue() {
		return startValue;
	}
	public void setStartValue(int startValue) {
		this.startValue = startValue;
	}
	public int getEndValue() {
		return endValue;
	}
	public void setEndValue(int endValue) {
		this.endValue = endValue;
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
	/**
	 * A stored count that defaults to 0 and is not computed from anything in this class.
	 */
	public int getSupportUserNum() {
		return supportUserNum;
	}
	public void setSupportUserNum(int supportUserNum) {
		this.supportUserNum = supportUserNum;
	}
	
	
}
