/*
 * Describes one banner entry as a serializable bean: an id, a type, a title, an image object, a
 * link string and a related number. Its field note says the related number's meaning follows the
 * type, but the class itself does not check that the two agree.
 */
package com.misavan.appservice.model.custom;

import com.misavan.webcommon.model.ModelType;
import com.misavan.webcommon.model.image.ModelHeadIcon;

import java.io.Serializable;

public class ModelCustomBannerSetting implements Serializable {

	private static final long serialVersionUID = 2450023929247629677L;
    
     /**
      * 自定义Banner Id
      */
	private long bannerId;
	 
	/**
	 * 自定义Banner 类型
	 */
	private ModelType bannerSettingType;
	 
	/**
	 * 自定义Banner标题Str
	 */
	private String title;
	 
	/**
	 * 自定义Banner 图片 实体
	 */
	private ModelHeadIcon headIcon;
	 
	/**
	 * 自定义Banner链接地址
	 */
	private String bannerUrl;
	
	/**
	 * 不同类型的关联号
	 */
	private long relatedNo;

	public long getBannerId() {
		return bannerId;
	}

	public void setBannerId(long bannerId) {
		this.bannerId = bannerId;
	}

	public ModelType getBannerSettingType() {
		return bannerSettingType;
	}

	public void setBannerSettingType(ModelType bannerSettingType) {
		this.bannerSettingType = bannerSettingType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ModelHeadIcon getHeadIcon() {
		return headIcon;
	}

	/**
	 * Stores the image object by reference, so serializing this banner needs that object to be
	 * serializable too.
	 */
	public void setHeadIcon(ModelHeadIcon headIcon) {
		this.headIcon = headIcon;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public long getRelatedNo() {
		return relatedNo;
	}

	/**
	 * This is a primitive long, so an unset related number reads as 0.
	 */
	public void setRelatedNo(long relatedNo) {
		this.relatedNo = relatedNo;
	}
	
}
