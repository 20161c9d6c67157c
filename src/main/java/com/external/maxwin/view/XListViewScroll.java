/*
 * Adds nothing to XListView but its own name, so it behaves exactly like XListView.
 */
package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView 的变体; 首页(IndexActivity)只用到它的 IXListViewListener 接口。
 */
public class XListViewScroll extends XListView {

	public XListViewScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
