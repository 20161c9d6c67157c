/*
 * Pairs one ModelGoodsMin with one ModelCustomerAddressSimple in a single serializable bean; both
 * are stored by reference and stay null until their setters are called.
 */
package com.misavan.appservice.model.mall;

import java.io.Serializable;

public class ModelExchangeDetail implements Serializable {

	private static final long serialVersionUID = 6921142239074582346L;
	
	private ModelGoodsMin goods;
	private ModelCustomerAddressSimple customerAddress;
	
	public ModelGoodsMin getGoods() {
		return goods;
	}
	public void setGoods(ModelGoodsMin goods) {
		this.goods = goods;
	}
	public ModelCustomerAddressSimple getCustomerAddress() {
		return customerAddress;
	}
	public void setCustomerAddress(ModelCustomerAddressSimple customerAddress) {
		this.customerAddress = customerAddress;
	}

}
