/*
 * Serializable wrapper around one string, so; it has no logic of its own to interpret the value.
 */
package com.misavan.appservice.model.home;

import java.io.Serializable;

/**
 * 版本更新信息，so 不为空表示有新版本。
 */
public class ModelBaseSoftUpdate implements Serializable {

	private static final long serialVersionUID = 4545545051961931231L;

	/**
	 * 新版本信息
	 */
	private String so;

	public String getSo() {
		return so;
	}

	public void setSo(String so) {
		this.so = so;
	}

}
