/*
 * Serializable, immutable description of a financing detail page: its URL, financing id and
 * subject, all fixed by the constructor.
 */
package com.victor.zhongchou.entity;

import java.io.Serializable;

/**
 * 众筹详情的网页描述：页面地址、众筹id和标题（用于分享）。
 */
public class ZhongcouDeatil implements Serializable {

	/**
	 * The fixed serialVersionUID keeps serialized instances compatible across builds with matching
	 * fields.
	 */
	private static final long serialVersionUID = 3871920455516130952L;

	/**
	 * 页面地址
	 */
	private String url;

	/**
	 * 众筹id
	 */
	private Long fincId;

	/**
	 * 众筹标题
	 */
	private String subject;

	public ZhongcouDeatil(String url, Long fincId, String subject) {
		this.url = url;
		// fincId is a boxed Long, so it may be null.
		this.fincId = fincId;
		this.subject = subject;
	}

	public String getUrl() {
		return url;
	}

	public Long getFincId() {
		return fincId;
	}

	public String getSubject() {
		return subject;
	}

}
