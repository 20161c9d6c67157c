/*
 * Reduced company-information bean holding only the domain id, subject and abstract, embedded in
 * ModelHomePage.
 */
package com.misavan.appservice.model.product;

import java.io.Serializable;

public class ModelCompanyInformationMin implements Serializable{
	

	/**
	 * ModelCompanyNewsMin uses the same value; the class name keeps their serialized forms apart.
	 */
	private static final long serialVersionUID = 4729445087980231043L;

	private long domainId;

	private String subject;

	private String domainAbstract;
	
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

	public String getDomainAbstract() {
		return domainAbstract;
	}

	public void setDomainAbstract(String domainAbstract) {
		this.domainAbstract = domainAbstract;
	};		

}
