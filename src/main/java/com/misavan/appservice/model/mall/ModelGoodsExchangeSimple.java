/*
 * Lists one exchange in summary form: id, exchange number text, a ModelGoodsMin, a ModelProfileMin
 * and the creation date. Unlike ModelGoodsExchange it carries a profile and a number instead of a
 * status.
 */
package com.misavan.appservice.model.mall;

import com.misavan.appservice.model.account.ModelProfileMin;

import java.io.Serializable;
import java.util.Date;

public class ModelGoodsExchangeSimple implements Serializable {

	private static final long serialVersionUID = 4202235716913455947L;
	
	private long exchangeId;
	
	/**
	 * exchangeNumber is text kept apart from the numeric exchangeId; nothing here ties the two
	 * together.
	 */
	private String exchangeNumber;
	
	private ModelGoodsMin goods;
	
	private ModelProfileMin profile;
	
	private Date createDate;

	public long getExchangeId() {
		return exchangeId;
	}

	public void setExchangeId(long exchangeId) {
		this.exchangeId = exchangeId;
	}

	public String getExchangeNumber() {
		return exchangeNumber;
	}

	public void setExchangeNumber(String exchangeNumber) {
		this.exchangeNumber = exchangeNumber;
	}

	public ModelGoodsMin getGoods() {
		return goods;
	}

	public void setGoods(ModelGoodsMin goods) {
		this.goods = goods;
	}

	public ModelProfileMin getProfile() {
		return profile;
	}

	public void setProfile(ModelProfileMin profile) {
		this.profile = profile;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	
	

}
