/*
 * Serializable bean for one about-us entry: domain id, subject, description text and release date.
 */
package com.misavan.appservice.model.product;

import java.io.Serializable;
import java.util.Date;

public class ModelCompanyAboutUs implements Serializable{

	/**
	 * The other company beans in this package use the same value; each class is still versioned on
	 * its own, because deserialization also matches the class name.
	 */
	private static final long serialVersionUID = -5956355963446123719L;

	private long domainId;

	private String subject;

	private String domainDesc;
	
	private Date releaseDate;
	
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

	public Date getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(Date releaseDate) {
		this.releaseDate = releaseDate;
	}
	
}
