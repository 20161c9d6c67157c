/*
 * A grid view subclass with no code of its own; construction is forwarded unchanged to
 * InnerGridView.
 */
package com.victor.zhongchou.view;

import android.content.Context;
import android.util.AttributeSet;

import com.victor.zhongchou.widget.InnerGridView;

/**
 * 众筹页顶部的分类表格: 放在外层可滚动的表格里, 高度撑开显示全部分类。
 */
public class SlidingDrawerGridView extends InnerGridView {

	public SlidingDrawerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
