/*
 * Serializable triple of id, code and name, shared by several kinds of typed values. It does not
 * override equals, so instances compare by identity.
 */
package com.misavan.webcommon.model;

import java.io.Serializable;

/**
 * 通用类型值 {id, code, name}，如积分来源、PK结果、出拳类型、轮播类型。
 */
public class ModelType implements Serializable {

	private static final long serialVersionUID = 2671521945691753783L;

	/**
	 * 类型id
	 */
	private int id;

	/**
	 * 类型编码
	 */
	private String code;

	/**
	 * 类型名称
	 */
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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
