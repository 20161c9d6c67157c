/*
 * Summary form of an assessment report holding its id, one ModelHeadIcon, subject, abstract and
 * ModelGrade; ModelHomePage and ModelAssessmentReport both carry lists of it.
 */
package com.misavan.appservice.model.product;

import com.misavan.webcommon.model.ModelGrade;
import com.misavan.webcommon.model.image.ModelHeadIcon;

import java.io.Serializable;

public class ModelAssessmentReportSimple implements Serializable {

	private static final long serialVersionUID = 8244709465995829980L;

	/**
	 * 产品ID
	 */
	private long reportId;

	/**
	 * Holds a single icon, unlike the image list in the full report.
	 */
	private ModelHeadIcon imageIcon;

	private String subject;

	private String fincAbstract;

	private ModelGrade grade;

	/*****************************GETTER/SETTER*****************************/
	public ModelHeadIcon getImageIcon() {
		return imageIcon;
	}

	public void setImageIcon(ModelHeadIcon imageIcon) {
		this.imageIcon = imageIcon;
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

	public long getReportId() {
		return reportId;
	}

	public void setReportId(long reportId) {
		this.reportId = reportId;
	}
}
