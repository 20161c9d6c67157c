/*
 * Serializable holder of one status code string, with no logic to interpret it.
 */
package com.misavan.webcommon.model;

import java.io.Serializable;

/**
 * 状态值，如兑换状态 wait.shipped / wait.received / complete。
 */
public class ModelStatus implements Serializable {

	private static final long serialVersionUID = -3026239342489546536L;

	/**
	 * 状态编码
	 */
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
