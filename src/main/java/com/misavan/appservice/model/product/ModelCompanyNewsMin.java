/*
 * Smallest news bean, holding only the domain id and subject; the id reads as 0 and the subject as
 * null until set.
 */
package com.misavan.appservice.model.product;

import java.io.Serializable;

public class ModelCompanyNewsMin implements Serializable{
	

	private static final long serialVersionUID = 4729445087980231043L;

	private long domainId;

	private String subject;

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
	};		

}
