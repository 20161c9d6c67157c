/*
 * Serializable area entry with an int id and a name; nothing in it links an area to a parent area.
 */
package com.misavan.appservice.model.mall;

import java.io.Serializable;

/**
 * 省、市、区县。
 */
public class ModelArea implements Serializable {

	private static final long serialVersionUID = -2155044242747779381L;

	/**
	 * 区域id
	 */
	private int id;

	/**
	 * 区域名称
	 */
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
