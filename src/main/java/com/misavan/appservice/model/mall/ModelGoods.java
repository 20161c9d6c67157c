/*
 * Serializable bean for one goods item: id, ModelHeadIcon image, name, price, equalIntegral and a
 * description text. It has the same fields as ModelGoodsMin plus goodsDesc.
 */
package com.misavan.appservice.model.mall;

import com.misavan.webcommon.model.image.ModelHeadIcon;

import java.io.Serializable;

public class ModelGoods implements Serializable{

	/**
	 * ModelGoodsExchange uses the same value; deserialization also checks the class name, so the
	 * match does not link the two classes.
	 */
	private static final long serialVersionUID = 7211098551325858884L;
	
	private long goodsId;
	
	private ModelHeadIcon imageIco;
	
	private String name;
	
	/**
	 * The price is kept as text, so no rounding or number format is applied here.
	 */
	private String price;
	
	private Integer equalIntegral;
	
	private String goodsDesc;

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

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}
	
}
