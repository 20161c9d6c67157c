/*
 * Serializable detail view of one financing entry: subject, images, texts, time window, funding
 * figures, an assessment report, reward tiers and user interaction counts. Each field is set and
 * read on its own, and no method computes or checks one field from another. Callers must therefore
 * keep related fields consistent themselves, such as endTime with endDays, or the fund figures
 * with progressRate.
 */
package com.misavan.appservice.model.product;

import com.misavan.webcommon.model.image.ModelHeadIcon;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ModelFinancing implements Serializable{
	private static final long serialVersionUID = 6783357653459245630L;
	//融资室ID
	private long fincId;				
	//主题
	private String subject;
	//头像
	private List<ModelHeadIcon> imageIcons;
	//融资公告
	private String prompt;
	//内容描述
	private String fincDesc;
	//融资简介
	private String fincAbstract;
	//融资链接
	private String fincUrl;
	//开始时间
	private Date startTime;
	//结束时间
	private Date endTime;
	//剩余天数
	private int endDays; 
	/**
	 * planFund and currentFund are Strings, so any numeric comparison or progress calculation must
	 * parse them first; this class does none. endDays above is likewise stored as set, is never
	 * derived from endTime, and defaults to 0.
	 */
	private String planFund;    // 融资目标
    private String currentFund; //当前融资
    /**
     * A Float wrapper, so it is null until set, unlike the primitive counters below, which default
     * to 0.
     */
    private Float progressRate; //融资百分比
    /**
     * Holds a report object reference that stays null when none has been set.
     */
    private ModelAssessmentReportMin assessmentReport;	//测评报告单
    //回报档位
    private LinkedList<ModelRewardRatio> rewardRatios;
    
    
    //是否支持用户
    private boolean favoriteUser;
    //赞数量
	private int supportNum;
	//收藏数量
	private int favoritesNum;
	public long getFincId() {
		return fincId;
	}
	public void setFincId(long fincId) {
		this.fincId = fincId;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	/**
	 * Returns the stored list itself, so changes made through either the caller's reference or
	 * this one are seen by both.
	 */
	public List<ModelHeadIcon> getImageIcons() {
		return imageIcons;
	}
	public void setImageIcons(List<ModelHeadIcon> imageIcons) {
		this.imageIcons = imageIcons;
	}
	public String getPrompt() {
		return prompt;
	}
	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}
	public String getFincDesc() {
		return fincDesc;
	}
	public void setFincDesc(String fincDesc) {
		this.fincDesc = fincDesc;
	}
	public String getFincAbstract() {
		return fincAbstract;
	}
	public void setFincAbstract(String fincAbstract) {
		this.fincAbstract = fincAbstract;
	}
	public String getFincUrl() {
		return fincUrl;
	}
	public void setFincUrl(String fincUrl) {
		this.fincUrl = fincUrl;
	}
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
	 * Returns null when no rate has been set; unboxing that result into a float at the call site
	 * throws NullPointerException.
	 */
	public Float getProgressRate() {
		return progressRate;
	}
	public void setProgressRate(Float progressRate) {
		this.progressRate = progressRate;
	}
	public ModelAssessmentReportMin getAssessmentReport() {
		return assessmentReport;
	}
	public void setAssessmentReport(ModelAssessmentReportMin assessmentReport) {
		this.assessmentReport = assessmentReport;
	}
	public int getFavoritesNum() {
		return favoritesNum;
	}
	public void setFavoritesNum(int favoritesNum) {
		this.favoritesNum = favoritesNum;
	}
	public int getSupportNum() {
		return supportNum;
	}
	public void setSupportNum(int supportNum) {
		this.supportNum = supportNum;
	}
	/**
	 * Uses the is-prefix getter form for a primitive boolean, so bean tools expose it as the
	 * property favoriteUser.
	 */
	public boolean isFavoriteUser() {
		return favoriteUser;
	}
	public void setFavoriteUser(boolean favoriteUser) {
		this.favoriteUser = favoriteUser;
	}
	public LinkedList<ModelRewardRatio> getRewardRatios() {
		return rewardRatios;
	}
	/**
	 * Accepts only a LinkedList, so a caller holding another List type must copy it into a
	 * LinkedList first; the reference is then stored as given.
	 */
	public void setRewardRatios(LinkedList<ModelRewardRatio> rewardRatios) {
		this.rewardRatios = rewardRatios;
	}
}
