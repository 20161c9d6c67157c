/*
 * Minimal serializable reference to a financing entry that carries only its id and subject.
 */
package com.misavan.appservice.model.product;

import java.io.Serializable;

public class ModelFinancingMin implements Serializable {

	private static final long serialVersionUID = -9011342001215190729L;
	/**
	 * A primitive long, so an unset id reads 0 rather than null.
	 */
	private long fincId;
	private String subject;
	public long getFincId() {
		return fincId;
	}
	public void setFincId(long fincId) {
		this.fincId = fincId;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	
}
