/*
 * Serializable bean that pairs a long id with a subject and a description; each method only stores
 * or returns one field.
 */
package com.misavan.appservice.model.product;

import java.io.Serializable;

public class ModelCompanyRuleFinancing implements Serializable{
	private static final long serialVersionUID = -5956355963446123719L;
	//公司章程子表主键ID
	private long domainId;
	//主题
	private String subject;
	//描述
	private String domainDesc;
	/**
	 * As a primitive long, the id reads 0 until setDomainId is called.
	 */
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
