/*
 * Records one goods exchange: its id, a ModelGoodsMin summary of the item, a ModelStatus and the
 * creation time, all in a serializable bean.
 */
package com.misavan.appservice.model.mall;

import com.misavan.webcommon.model.ModelStatus;

import java.io.Serializable;
import java.util.Date;

public class ModelGoodsExchange implements Serializable{

	private static final long serialVersionUID = 7211098551325858884L;
	
	private long exchangeId;
	
	private ModelGoodsMin goods;
	
	private ModelStatus exchangeStatus;
	
	/**
	 * The setter keeps the caller's Date object, which is mutable, so changing that object
	 * afterwards changes this record too.
	 */
	private Date createDate;

	public long getExchangeId() {
		return exchangeId;
	}

	public void setExchangeId(long exchangeId) {
		this.exchangeId = exchangeId;
	}

	public ModelGoodsMin getGoods() {
		return goods;
	}

	public void setGoods(ModelGoodsMin goods) {
		this.goods = goods;
	}

	public ModelStatus getExchangeStatus() {
		return exchangeStatus;
	}

	public void setExchangeStatus(ModelStatus exchangeStatus) {
		this.exchangeStatus = exchangeStatus;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}	
	
	

}
