/*
 * Serializable report with a free-reading flag and two HTML description strings, one short and one
 * detailed.
 */
package com.misavan.appservice.model.product;

import java.io.Serializable;

/**
 * 众筹详情中的测评报告单。
 */
public class ModelAssessmentReportMin implements Serializable {

	private static final long serialVersionUID = 2058331227076944944L;

	/**
	 * 是否免费阅读
	 */
	private boolean freeReading;

	/**
	 * 简要描述(html)
	 */
	private String simpleDesc;

	/**
	 * 详细描述(html)
	 */
	private String detailDesc;

	/**
	 * False by default when the flag is never set.
	 */
	public boolean isFreeReading() {
		return freeReading;
	}

	public void setFreeReading(boolean freeReading) {
		this.freeReading = freeReading;
	}

	public String getSimpleDesc() {
		return simpleDesc;
	}

	public void setSimpleDesc(String simpleDesc) {
		this.simpleDesc = simpleDesc;
	}

	public String getDetailDesc() {
		return detailDesc;
	}

	public void setDetailDesc(String detailDesc) {
		this.detailDesc = detailDesc;
	}

}
