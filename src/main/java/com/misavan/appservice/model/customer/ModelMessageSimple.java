/*
 * Serializable system message entry with subject, content and send time.
 */
package com.misavan.appservice.model.customer;

import java.io.Serializable;
import java.util.Date;

/**
 * 系统消息列表项。
 */
public class ModelMessageSimple implements Serializable {

	private static final long serialVersionUID = -29024395561433171L;

	/**
	 * 标题
	 */
	private String subject;

	/**
	 * 内容
	 */
	private String content;

	/**
	 * 发送时间
	 */
	private Date sendTime;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the mutable Date itself, so modifying the result changes this message's time.
	 */
	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

}
