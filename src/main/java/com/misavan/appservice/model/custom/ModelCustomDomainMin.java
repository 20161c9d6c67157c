/*
 * Serializable pair of a long id and a name for a domain, with no validation in its setters.
 */
package com.misavan.appservice.model.custom;

import java.io.Serializable;

/**
 * 分类（领域）简要信息。
 */
public class ModelCustomDomainMin implements Serializable {

	private static final long serialVersionUID = -2710643736215022197L;

	/**
	 * 领域id
	 */
	private long domainId;

	/**
	 * 领域名称
	 */
	private String name;

	public long getDomainId() {
		return domainId;
	}

	public void setDomainId(long domainId) {
		this.domainId = domainId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
