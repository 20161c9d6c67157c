/*
 * Serializable image reference with value-based equality over id, icon and thumb.
 */
package com.misavan.webcommon.model.image;

import java.io.Serializable;
import java.util.Objects;

/**
 * 图片引用：文件id、原图地址和缩略图地址。两个图片的三个字段都相同时视为相等。
 */
public class ModelHeadIcon implements Serializable {

	private static final long serialVersionUID = 3102228744887297882L;

	/**
	 * 文件id
	 */
	private String id;

	/**
	 * 原图地址
	 */
	private String icon;

	/**
	 * 缩略图地址
	 */
	private String thumb;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	@Override
	public boolean equals(Object o) {
		// The instanceof test also rejects null, and it lets a subclass instance compare equal on
		// the same three fields.
		if (!(o instanceof ModelHeadIcon)) {
			return false;
		}
		ModelHeadIcon other = (ModelHeadIcon) o;
		return Objects.equals(id, other.id) && Objects.equals(icon, other.icon)
				&& Objects.equals(thumb, other.thumb);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, so equal icons give equal hash codes.
		return Objects.hash(id, icon, thumb);
	}

}
