/*
 * Serializable boot-page data: a version string plus a list of image addresses.
 */
package com.misavan.appservice.model.application;

import java.io.Serializable;
import java.util.List;

/**
 * 启动页图片。
 */
public class ModelBootPage implements Serializable {

	private static final long serialVersionUID = 3977152430548447983L;

	/**
	 * 启动页版本
	 */
	private String version;

	/**
	 * 图片地址
	 */
	private List<String> urls;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Returns the list itself rather than a copy, so the caller's changes show in this object.
	 */
	public List<String> getUrls() {
		return urls;
	}

	public void setUrls(List<String> urls) {
		this.urls = urls;
	}

}
