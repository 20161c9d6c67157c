/*
 * A list view subclass that only forwards its constructor arguments to MyListView and adds no
 * behaviour of its own.
 */
package com.victor.zhongchou.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.external.cee.view.MyListView;

/**
 * 放在 ScrollView 里的列表(排行榜): 高度撑开显示全部行。
 */
public class ListViewForScrollView extends MyListView {

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
