/*
 * Serializable reply holding content text and a Date; it is the element type of
 * ModelAuthFeedbackDetail's reply list.
 */
package com.misavan.appservice.model.customer;

import java.io.Serializable;
import java.util.Date;

/**
 * 意见反馈的回复。
 */
public class ModelAuthFeedbackReply implements Serializable {

	private static final long serialVersionUID = -3101727527882908677L;

	/**
	 * 回复内容
	 */
	private String content;

	/**
	 * 回复时间
	 */
	private Date createDate;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

}
