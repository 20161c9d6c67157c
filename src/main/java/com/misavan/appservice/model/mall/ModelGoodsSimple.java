/*
 * Adds to ModelGoodsMin a list of ModelHeadIcon image references, stored and returned without
 * copying.
 */
package com.misavan.appservice.model.mall;

import com.misavan.webcommon.model.image.ModelHeadIcon;

import java.util.List;

/**
 * 积分商城商品列表项。
 */
public class ModelGoodsSimple extends ModelGoodsMin {

	private static final long serialVersionUID = 3120064639642359190L;

	/**
	 * 商品图片
	 */
	private List<ModelHeadIcon> imageIcos;

	public List<ModelHeadIcon> getImageIcos() {
		return imageIcos;
	}

	public void setImageIcos(List<ModelHeadIcon> imageIcos) {
		this.imageIcos = imageIcos;
	}

}
