/*
 * Serializable bean holding a short summary of one company news item: its id, subject, head icon,
 * abstract, link and release time. Values go in through setters and come back out through getters,
 * with no logic in between.
 */
package com.misavan.appservice.model.product;

import com.misavan.webcommon.model.image.ModelHeadIcon;

import java.io.Serializable;
import java.util.Date;

public class ModelCompanyNewsSimple implements Serializable{
	/**
	 * Fixed serialization version id; if it changes, instances serialized under the old value no
	 * longer deserialize.
	 */
	private static final long serialVersionUID = 4729445087980231043L;
	//发布新闻ID
	private long domainId;
	//新闻主题
	private String subject;
	//头像
	private ModelHeadIcon icon;
	//新闻摘要
	private String domainAbstract;
	//新闻链接
	private String companyNewsUrl;
	//发布时间
	private Date releaseDate;
	public long getDomainId() {
		return domainId;
	}
	public void setDomainId(long domainId) {
		this.domainId = domainId;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public ModelHeadIcon getIcon() {
		return icon;
	}
	public void setIcon(ModelHeadIcon icon) {
		this.icon = icon;
	}
	public String getDomainAbstract() {
		return domainAbstract;
	}
	public void setDomainAbstract(String domainAbstract) {
		this.domainAbstract = domainAbstract;
	}
	public String getCompanyNewsUrl() {
		return companyNewsUrl;
	}
	public void setCompanyNewsUrl(String companyNewsUrl) {
		this.companyNewsUrl = companyNewsUrl;
	}
	/**
	 * Returns the stored Date object itself rather than a copy, so a caller that mutates it
	 * changes this bean's value too.
	 */
	public Date getReleaseDate() {
		return releaseDate;
	}
	public void setReleaseDate(Date releaseDate) {
		this.releaseDate = releaseDate;
	}
	
}
