/*
 * Serializable feedback detail: the content and time of the feedback plus its list of
 * ModelAuthFeedbackReply replies, with no id of its own.
 */
package com.misavan.appservice.model.customer;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 意见反馈详情及其回复。
 */
public class ModelAuthFeedbackDetail implements Serializable {

	private static final long serialVersionUID = 926932650219630255L;

	/**
	 * 反馈内容
	 */
	private String content;

	/**
	 * 反馈时间
	 */
	private Date createDate;

	/**
	 * 回复列表
	 */
	private List<ModelAuthFeedbackReply> feedbackReplies;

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

	/**
	 * Null until set; the list is stored and returned by reference, not copied.
	 */
	public List<ModelAuthFeedbackReply> getFeedbackReplies() {
		return feedbackReplies;
	}

	public void setFeedbackReplies(List<ModelAuthFeedbackReply> feedbackReplies) {
		this.feedbackReplies = feedbackReplies;
	}

}
