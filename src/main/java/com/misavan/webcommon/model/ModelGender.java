/*
 * Serializable code-and-name pair for gender; the setters accept any string without checking the
 * code.
 */
package com.misavan.webcommon.model;

import java.io.Serializable;

/**
 * 性别，code 为 male / female。
 */
public class ModelGender implements Serializable {

	private static final long serialVersionUID = -3720958657989204912L;

	/**
	 * 性别编码
	 */
	private String code;

	/**
	 * 性别名称
	 */
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
