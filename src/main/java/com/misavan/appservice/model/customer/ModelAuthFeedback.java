/*
 * Serializable feedback list entry: a long id, the content text and a creation Date.
 */
package com.misavan.appservice.model.customer;

import java.io.Serializable;
import java.util.Date;

/**
 * 意见反馈列表项。
 */
public class ModelAuthFeedback implements Serializable {

	private static final long serialVersionUID = -1295574776892591065L;

	/**
	 * 反馈id
	 */
	private long id;

	/**
	 * 反馈内容
	 */
	private String content;

	/**
	 * 反馈时间
	 */
	private Date createDate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the stored Date itself, so changing it through this reference changes this entry's
	 * time.
	 */
	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

}
