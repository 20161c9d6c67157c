/*
 * Full news entry with the same fields as ModelCompanyInformation: id, subject, icon, abstract,
 * description and release date. The home page holds ModelCompanyNewsSimple entries instead of this
 * class.
 */
package com.misavan.appservice.model.product;

import com.misavan.webcommon.model.image.ModelHeadIcon;

import java.io.Serializable;
import java.util.Date;

public class ModelCompanyNews implements Serializable{
	

	private static final long serialVersionUID = -5956355963446123719L;

	private long domainId;

	private String subject;

	/**
	 * The icon reference stays null until set, so code that reads it has to allow for a missing
	 * image.
	 */
	private ModelHeadIcon icon;
	
	private String domainAbstract;
	

	private String domainDesc;
	
	/**
	 * The mutable Date is kept by reference; copy it before changing it if other holders should
	 * not see the change.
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
