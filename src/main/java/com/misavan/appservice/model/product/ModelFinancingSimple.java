/*
 * Serializable list item view of a financing entry: its id, domain classification, subject,
 * abstract, banner icon, start and end times, days remaining and funding figures. It repeats a
 * subset of ModelFinancing's fields, adds a classification, and has a single banner icon where
 * ModelFinancing has an image list. Every method only stores or returns one field.
 */
package com.misavan.appservice.model.product;

import com.misavan.appservice.model.custom.ModelCustomDomainMin;
import com.misavan.webcommon.model.image.ModelHeadIcon;

import java.io.Serializable;
import java.util.Date;

public class ModelFinancingSimple implements Serializable {
	private static final long serialVersionUID = -6696183576832843665L;
	private long 			fincId;			//融资室ID
	/**
	 * Null until setClassify is called, so readers must handle an unclassified entry.
	 */
	private ModelCustomDomainMin classify;		// 所属领域
	private String 			subject;		// 融资主题
	private String 			fincAbstract;	// 融资描述
	private ModelHeadIcon 	bannerImageIcon;// 轮播头像
	private Date   			startTime;		// 开始时间
	private Date 			endTime;		// 结束时间
    /**
     * Stored exactly as set; nothing here derives it from endTime, so both must be filled
     * consistently.
     */
    private int 			endDays;        // 剩余时间(天数)
    private String 			planFund;       // 融资目标
    private String 			currentFund;    // 当前融资
    /**
     * A Float wrapper that stays null when unset, while endDays, a primitive, defaults to 0.
     */
    private Float 			progressRate;   // 融资百分比
    
	public long getFincId() {
		return fincId;
	}
	public void setFincId(long fincId) {
		this.fincId = fincId;
	}
	public ModelCustomDomainMin getClassify() {
		return classify;
	}
	public void setClassify(ModelCustomDomainMin classify) {
		this.classify = classify;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getFincAbstract() {
		return fincAbstract;
	}
	public void setFincAbstract(String fincAbstract) {
		this.fincAbstract = fincAbstract;
	}
	public ModelHeadIcon getBannerImageIcon() {
		return bannerImageIcon;
	}
	public void setBannerImageIcon(ModelHeadIcon bannerImageIcon) {
		this.bannerImageIcon = bannerImageIcon;
	}
	/**
	 * Hands out the stored Date itself rather than a copy; mutating the result changes this bean.
	 */
	public Date getStartTime() {
		return startTime;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	public int getEndDays() {
		return endDays;
	}
	public void setEndDays(int endDays) {
		this.endDays = endDays;
	}
	public String getPlanFund() {
		return planFund;
	}
	public void setPlanFund(String planFund) {
		this.planFund = planFund;
	}
	public String getCurrentFund() {
		return currentFund;
	}
	public void setCurrentFund(String currentFund) {
		this.currentFund = currentFund;
	}
	/**
	 * Returns null if no rate was set; callers that unbox this into a float must check for that
	 * first.
	 */
	public Float getProgressRate() {
		return progressRate;
	}
	public void setProgressRate(Float progressRate) {
		this.progressRate = progressRate;
	}
    
}
