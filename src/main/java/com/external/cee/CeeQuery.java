/*
 * AQuery subclass that adds nothing beyond passing the context to AQuery.
 */
package com.external.cee;

import android.content.Context;

import com.androidquery.AQuery;

/**
 * 项目自己的AQuery, 由BaseModels创建
 */
public class CeeQuery extends AQuery {

	public CeeQuery(Context context) {
		super(context);
	}
}
