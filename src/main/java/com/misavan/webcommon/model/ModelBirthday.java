/*
 * Serializable holder of a birthday as text; the string is stored as given, without parsing.
 */
package com.misavan.webcommon.model;

import java.io.Serializable;

/**
 * 生日，date 为 yyyy-MM-dd 格式的文本。
 */
public class ModelBirthday implements Serializable {

	private static final long serialVersionUID = -2875293200062377941L;

	/**
	 * 生日日期
	 */
	private String date;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
