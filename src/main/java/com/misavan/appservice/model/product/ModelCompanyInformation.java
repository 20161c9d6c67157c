/*
 * Full company-information entry with id, subject, a ModelHeadIcon, an abstract, a description and
 * a release date; ModelCompanyInformationMin carries only the id, subject and abstract, and is the
 * form ModelHomePage embeds.
 */
package com.misavan.appservice.model.product;

import com.misavan.webcommon.model.image.ModelHeadIcon;

import java.io.Serializable;
import java.util.Date;

public class ModelCompanyInformation implements Serializable{
	

	private static final long serialVersionUID = -5956355963446123719L;

	private long domainId;

	private String subject;

	private ModelHeadIcon icon;
	
	/**
	 * The abstract and the description are separate strings; nothing here derives one from the
	 * other or limits their length.
	 */
	private String domainAbstract;
	

	private String domainDesc;
	
	/**
	 * The Date is stored by reference, so changes to the caller's object show here.
	 */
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

	public ModelHeadIcon getIcon() {
		return icon;
	}

	public void setIcon(ModelHeadIcon icon) {
		this.icon = icon;
	}

	public String getDomainAbstract() {
		return domainAbstract;
	}

	public void setDomainAbstract(String domainAbstract) {
		this.domainAbstract = domainAbstract;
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
