/*
 * Full serializable view of one assessment report: id, ModelType, ModelCustomDomainMin,
 * ModelGrade, a list of ModelHeadIcon images, subject, abstract, assessment time, short and long
 * descriptions, a free-reading flag and a list of report summaries. ModelAssessmentReportSimple
 * keeps only the id, one icon, the subject, the abstract and the grade, and this full bean embeds
 * a list of those summaries.
 */
package com.misavan.appservice.model.product;

import com.misavan.appservice.model.custom.ModelCustomDomainMin;
import com.misavan.webcommon.model.ModelGrade;
import com.misavan.webcommon.model.ModelType;
import com.misavan.webcommon.model.image.ModelHeadIcon;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ModelAssessmentReport implements Serializable{
	


	private static final long serialVersionUID = 4175756427648568437L;


	/**
	 * 产品ID
	 */
	private long reportId;
	
	private ModelType type;
	
	private ModelCustomDomainMin customDomain;
	
	private ModelGrade grade;

	/**
	 * This bean holds many images, while the summary form keeps a single imageIcon.
	 */
	private List<ModelHeadIcon> imageIcons;
	
	private String subject;
	
	private String fincAbstract;
	
	/**
	 * Date is mutable and is stored by reference.
	 */
	private Date assessmentTime;

	private String simpleDesc;

	private String detailDesc;
	
	/**
	 * Primitive boolean, false when never set.
	 */
	private boolean freeReading;
	
	/**
	 * Filled by whoever builds this bean; nothing here checks that the entries share the grade or
	 * excludes this report's own id.
	 */
	private List<ModelAssessmentReportSimple> sameGradeAsseReports;

	public long getReportId() {
		return reportId;
	}

	public void setReportId(long reportId) {
		this.reportId = reportId;
	}

	public ModelType getType() {
		return type;
	}

	public void setType(ModelType type) {
		this.type = type;
	}

	public ModelCustomDomainMin getCustomDomain() {
		return customDomain;
	}

	public void setCustomDomain(ModelCustomDomainMin customDomain) {
		this.customDomain = customDomain;
	}

	public List<ModelHeadIcon> getImageIcons() {
		return imageIcons;
	}

	public void setImageIcons(List<ModelHeadIcon> imageIcons) {
		this.imageIcons = imageIcons;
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

	public ModelGrade getGrade() {
		return grade;
	}

	public void setGrade(ModelGrade grade) {
		this.grade = grade;
	}

	public Date getAssessmentTime() {
		return assessmentTime;
	}

	public void setAssessmentTime(Date assessmentTime) {
		this.assessmentTime = assessmentTime;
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

	public boolean isFreeReading() {
		return freeReading;
	}

	public void setFreeReading(boolean freeReading) {
		this.freeReading = freeReading;
	}

	public List<ModelAssessmentReportSimple> getSameGradeAsseReports() {
		return sameGradeAsseReports;
	}

	public void setSameGradeAsseReports(
			List<ModelAssessmentReportSimple> sameGradeAsseReports) {
		this.sameGradeAsseReports = sameGradeAsseReports;
	}
	

	
}
