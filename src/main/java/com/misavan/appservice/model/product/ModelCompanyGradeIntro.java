/*
 * Same shape as ModelCompanyAboutUs without the release date: a domain id, a subject and a
 * description, all set without checks.
 */
package com.misavan.appservice.model.product;

import java.io.Serializable;

public class ModelCompanyGradeIntro implements Serializable{

	private static final long serialVersionUID = -5956355963446123719L;

	/**
	 * Primitive long, so an unset id reads as 0.
	 */
	private long domainId;

	private String subject;

	private String domainDesc;
	
	public long getDomainId() {
		return domainId;
	}

	public void setDomainId(long domainId) {
		this.domainId = domainId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDomainDesc() {
		return domainDesc;
	}

	public void setDomainDesc(String domainDesc) {
		this.domainDesc = domainDesc;
	}
	
}
