/*
 * Carries one customer address: an id, a recipient name and mobile phone as text, a detailed
 * address string, three ModelArea references for province, city and county, and a default flag. It
 * is a serializable bean whose setters store values without checks.
 */
package com.misavan.appservice.model.mall;

import java.io.Serializable;

public class ModelCustomerAddressSimple implements Serializable{


	private static final long serialVersionUID = 4512367293311339015L;
	
	/**
	 * A primitive long, so an address that was never given an id reads as 0 rather than null.
	 */
	private long addressId;
	
	private String realName;
	private String mobilePhone;
	
	private String detailedAddre;
	
	private ModelArea province;
	
	private ModelArea city;
	
	private ModelArea county;
	
	/**
	 * Primitive boolean, false until set; the getter uses the is prefix, which bean tools map to a
	 * property named defaultStatus.
	 */
	private boolean defaultStatus;	
	
	
	
	public long getAddressId() {
		return addressId;
	}
	public void setAddressId(long addressId) {
		this.addressId = addressId;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public String getDetailedAddre() {
		return detailedAddre;
	}
	public void setDetailedAddre(String detailedAddre) {
		this.detailedAddre = detailedAddre;
	}
	public ModelArea getProvince() {
		return province;
	}
	public void setProvince(ModelArea province) {
		this.province = province;
	}
	public ModelArea getCity() {
		return city;
	}
	public void setCity(ModelArea city) {
		this.city = city;
	}
	public ModelArea getCounty() {
		return county;
	}
	public void setCounty(ModelArea county) {
		this.county = county;
	}
	public boolean isDefaultStatus() {
		return defaultStatus;
	}
	public void setDefaultStatus(boolean defaultStatus) {
		this.defaultStatus = defaultStatus;
	}
	
}
