/*
 * Serializable payload for one support action: an amount, the points and potential it returns, the
 * chosen reward tier id, the financing id and an order prompt text.
 */
package com.misavan.appservice.model.product;

import java.io.Serializable;

public class ModelToSupportFeedback implements Serializable {
	private static final long serialVersionUID = 3340472068427988165L;
	/**
	 * money, rewardRatioId and fincId are wrappers that read null when unset, whereas the two int
	 * return values read 0; unboxing a null one throws NullPointerException.
	 */
	private Integer money;
	private int returnIntegral;        // 回报积分
    private int returnExperience;      // 返回潜能
    private Long rewardRatioId;        //支持的回报信息ID
    private Long fincId;
    private String orderPrompt;
    
	public Integer getMoney() {
		return money;
	}
	public void setMoney(Integer money) {
		this.money = money;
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
	public Long getRewardRatioId() {
		return rewardRatioId;
	}
	public void setRewardRatioId(Long rewardRatioId) {
		this.rewardRatioId = rewardRatioId;
	}
	public Long getFincId() {
		return fincId;
	}
	public void setFincId(Long fincId) {
		this.fincId = fincId;
	}
	public String getOrderPrompt() {
		return orderPrompt;
	}
	public void setOrderPrompt(String orderPrompt) {
		this.orderPrompt = orderPrompt;
	}
    
}
