/*
 * Serializable survey category holding an id and a name, with plain getters and setters.
 */
package com.victor.zhongchou.entity;

import java.io.Serializable;

/**
 * 调研分类，由推送消息中的 customDomains 组成。
 */
public class CustomDomain implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 4521598660742694689L;

	/**
	 * 分类id
	 */
	private String domainId;

	/**
	 * 分类名称
	 */
	private String name;

	public String getDomainId() {
		return domainId;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
