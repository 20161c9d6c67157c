/*
 * Plain brand holder pairing display text with a numeric long id; the id is 0 until it is set.
 */
package com.victor.zhongchou.entity;

/**
 * 品牌。
 */
public class ModelCustomPinpai {

	/**
	 * 品牌名称
	 */
	private String text;

	/**
	 * 品牌id
	 */
	private long value;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

}
