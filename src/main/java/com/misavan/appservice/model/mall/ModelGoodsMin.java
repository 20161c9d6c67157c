/*
 * Smaller form of a goods item without a description; ModelExchangeDetail, ModelGoodsExchange and
 * ModelGoodsExchangeSimple all hold it as their goods field.
 */
package com.misavan.appservice.model.mall;

import com.misavan.webcommon.model.image.ModelHeadIcon;

import java.io.Serializable;

public class ModelGoodsMin implements Serializable{

	private static final long serialVersionUID = 1763757958541930387L;
	
	private long goodsId;
	
	private ModelHeadIcon imageIco;
	
	private String name;
	
	private String price;
	
	/**
	 * Declared as Integer rather than int, so unlike goodsId it is null when no value was set.
	 */
	private Integer equalIntegral;

	public long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	public ModelHeadIcon getImageIco() {
		return imageIco;
	}

	public void setImageIco(ModelHeadIcon imageIco) {
		this.imageIco = imageIco;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public Integer getEqualIntegral() {
		return equalIntegral;
	}

	public void setEqualIntegral(Integer equalIntegral) {
		this.equalIntegral = equalIntegral;
	}
	
	
}
