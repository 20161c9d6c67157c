/*
 * Serializable holder of one grade code string, stored without validation.
 */
package com.misavan.webcommon.model;

import java.io.Serializable;

/**
 * 测评等级，code 为 one ~ five。
 */
public class ModelGrade implements Serializable {

	private static final long serialVersionUID = -651203574895259915L;

	/**
	 * 等级编码
	 */
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
