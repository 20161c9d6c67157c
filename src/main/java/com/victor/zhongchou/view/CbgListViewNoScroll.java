/*
 * Declares a list view with no behaviour of its own: the only constructor passes context and
 * attributes unchanged to MyListView.
 */
package com.victor.zhongchou.view;

import android.content.Context;
import android.util.AttributeSet;

import com.external.cee.view.MyListView;

/**
 * 放在 ScrollView 里的列表: 不自己滚动, 高度撑开显示全部行。
 */
public class CbgListViewNoScroll extends MyListView {

	public CbgListViewNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
