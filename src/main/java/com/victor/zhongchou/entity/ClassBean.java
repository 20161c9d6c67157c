/*
 * Immutable pair of a category's display text and id, both set only through the constructor.
 */
package com.victor.zhongchou.entity;

/**
 * 众筹分类标签，cid 为空表示"更多"。
 */
public class ClassBean {

	/**
	 * 分类名称
	 */
	private String text;

	/**
	 * 分类id
	 */
	private String cid;

	public ClassBean(String text, String cid) {
		this.text = text;
		this.cid = cid;
	}

	public String getText() {
		return text;
	}

	public String getCid() {
		return cid;
	}

}
