/*
 * Serializable holder for a single token string, with a plain getter and setter.
 */
package com.misavan.appservice.model.account;

import java.io.Serializable;

/**
 * 认证凭证。
 */
public class ModelAuthToken implements Serializable {

	private static final long serialVersionUID = -3470532647126757975L;

	/**
	 * 凭证
	 */
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
