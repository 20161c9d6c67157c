package com.misavan.appservice.model.mall;

import com.misavan.webcommon.model.image.ModelHeadIcon;

import java.io.Serializable;
import java.util.List;

/**
 * 积分商城商品列表项。
 */
public class ModelGoodsSimple implements Serializable {

	private static final long serialVersionUID = 3120064639642359190L;

	/**
	 * 商品id
	 */
	private long goodsId;

	/**
	 * 商品名称
	 */
	private String name;

	/**
	 * 价格
	 */
	private String price;

	/**
	 * 兑换所需积分
	 */
	private Integer equalIntegral;

	/**
	 * 商品图片
	 */
	private List<ModelHeadIcon> imageIcos;

	public long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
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

	public List<ModelHeadIcon> getImageIcos() {
		return imageIcos;
	}

	public void setImageIcos(List<ModelHeadIcon> imageIcos) {
		this.imageIcos = imageIcos;
	}

}
