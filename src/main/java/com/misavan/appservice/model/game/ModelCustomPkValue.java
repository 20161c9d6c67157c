/*
 * Holds one selectable pk value with its id and display name as a serializable bean.
 */
package com.misavan.appservice.model.game;

import java.io.Serializable;

/**
 * <简述> 自定义PK值BaseModel <详细描述>
 * 
 */
public class ModelCustomPkValue implements Serializable {

	private static final long serialVersionUID = -1187352725350333713L;

	/**
	 * PKValueId
	 */
	private long pkValueId;

	/**
	 * 展示名称
	 */
	private String showName;

	/**
	 * PK值,默认为0
	 */
	private int pkValue;

	public long getPkValueId() {
		return pkValueId;
	}

	public void setPkValueId(long pkValueId) {
		this.pkValueId = pkValueId;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public int getPkValue() {
		return pkValue;
	}

	/**
	 * This is a primitive int, so an unset value is 0, matching its note; the Integer pkValue
	 * fields of the fight classes start as null instead.
	 */
	public void setPkValue(int pkValue) {
		this.pkValue = pkValue;
	}

}
