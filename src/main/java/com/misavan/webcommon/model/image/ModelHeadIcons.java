/*
 * Wraps an insertion-ordered set of head icons so the set can be serialized as one object.
 */
package com.misavan.webcommon.model.image;

import com.misavan.util.ReflectUtil;

import java.io.Serializable;
import java.util.LinkedHashSet;

public class ModelHeadIcons implements Serializable {

	private static final long serialVersionUID = -6002034552621843118L;
	
	private LinkedHashSet<ModelHeadIcon> icons=new LinkedHashSet<>();

	/**
	 * Returns the live set, not a copy; callers change icons through it.
	 */
	public LinkedHashSet<ModelHeadIcon> getIcons() {
		return icons;
	}
	
	@Override
	public String toString() {
		return ReflectUtil.fieldsToString(this);
	}
	
}
