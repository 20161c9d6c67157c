/*
 * Serializable wrapper for a single subject string, with a getter and setter.
 */
package com.misavan.appservice.model.home;

import java.io.Serializable;

/**
 * 首页最新动态。
 */
public class ModelDynamic implements Serializable {

	private static final long serialVersionUID = -2814409114471009789L;

	/**
	 * 动态标题
	 */
	private String subject;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

}
