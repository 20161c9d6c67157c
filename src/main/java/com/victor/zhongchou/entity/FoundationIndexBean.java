/*
 * Plain data holder for fund home page values: two amounts kept as strings, an integer exchange
 * rate and a page path, each with a getter and setter.
 */
package com.victor.zhongchou.entity;

/**
 * 基金首页信息。
 */
public class FoundationIndexBean {

	/**
	 * 总基金
	 */
	private String totalAmount;

	/**
	 * 待提取收益
	 */
	private String moreAmount;

	/**
	 * 兑换比例
	 */
	private int exchangeRate;

	/**
	 * 页面地址
	 */
	private String path;

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getMoreAmount() {
		return moreAmount;
	}

	public void setMoreAmount(String moreAmount) {
		this.moreAmount = moreAmount;
	}

	/**
	 * Returns 0 when the rate was never set, because the field is a primitive int.
	 */
	public int getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(int exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
