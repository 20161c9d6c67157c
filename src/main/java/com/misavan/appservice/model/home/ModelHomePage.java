/*
 * Holds the data of one home-page response as a serializable bean: lists of banner settings,
 * assessment report summaries, financing summaries and news summaries, one company-information
 * summary, two URL strings and a list of ModelDynamic entries. Each field has its own getter and
 * setter, with no validation, copying or default values, so any field that is never set stays
 * null.
 */
package com.misavan.appservice.model.home;

import com.misavan.appservice.model.custom.ModelCustomBannerSetting;
import com.misavan.appservice.model.product.ModelAssessmentReportSimple;
import com.misavan.appservice.model.product.ModelCompanyInformationMin;
import com.misavan.appservice.model.product.ModelCompanyNewsSimple;
import com.misavan.appservice.model.product.ModelFinancingSimple;

import java.io.Serializable;
import java.util.List;

public class ModelHomePage implements Serializable{

	/**
	 * Fixed stream version; changing it makes previously serialized instances fail to deserialize
	 * with an InvalidClassException, while adding fields alone stays compatible.
	 */
	private static final long serialVersionUID = 9117102634145335942L;
	
	/**
	 * The setters store the caller's list reference itself, so later changes the caller makes to a
	 * list are visible through the getter.
	 */
	private List<ModelCustomBannerSetting> customBanners;
	
	
	private List<ModelAssessmentReportSimple> popularityAssessmentReport;		
	
	private List<ModelFinancingSimple> recommendFinancing;		
	
	private List<ModelCompanyNewsSimple> companyNews;		
	
	private ModelCompanyInformationMin companyInformation;			
	
	/**
	 * Both URL fields are plain strings; nothing here checks their form.
	 */
	private String companyInfoUrl;	
	
	private String gradeIntroductionUrl;

	/**
	 * Serialization matches fields by name, so the position of this declaration after the URL
	 * fields has no effect on compatibility.
	 */
	private List<ModelDynamic> dynamics;
	
	

	/*****************GETTER/SETTER***********************/
	public List<ModelCustomBannerSetting> getCustomBanners() {
		return customBanners;
	}

	public void setCustomBanners(List<ModelCustomBannerSetting> customBanners) {
		this.customBanners = customBanners;
	}

	public List<ModelAssessmentReportSimple> getPopularityAssessmentReport() {
		return popularityAssessmentReport;
	}

	public void setPopularityAssessmentReport(
			List<ModelAssessmentReportSimple> popularityAssessmentReport) {
		this.popularityAssessmentReport = popularityAssessmentReport;
	}

	public List<ModelFinancingSimple> getRecommendFinancing() {
		return recommendFinancing;
	}

	public void setRecommendFinancing(List<ModelFinancingSimple> recommendFinancing) {
		this.recommendFinancing = recommendFinancing;
	}

	public List<ModelCompanyNewsSimple> getCompanyNews() {
		return companyNews;
	}

	public void setCompanyNews(List<ModelCompanyNewsSimple> companyNews) {
		this.companyNews = companyNews;
	}

	public ModelCompanyInformationMin getCompanyInformation() {
		return companyInformation;
	}

	public void setCompanyInformation(ModelCompanyInformationMin companyInformation) {
		this.companyInformation = companyInformation;
	}

	public String getCompanyInfoUrl() {
		return companyInfoUrl;
	}

	public void setCompanyInfoUrl(String companyInfoUrl) {
		this.companyInfoUrl = companyInfoUrl;
	}

	public String getGradeIntroductionUrl() {
		return gradeIntroductionUrl;
	}

	public void setGradeIntroductionUrl(String gradeIntroductionUrl) {
		this.gradeIntroductionUrl = gradeIntroductionUrl;
	}

	public List<ModelDynamic> getDynamics() {
		return dynamics;
	}

	public void setDynamics(List<ModelDynamic> dynamics) {
		this.dynamics = dynamics;
	}	
	
}
