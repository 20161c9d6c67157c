package com.victor.zhongchou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 众筹页顶部的分类表格: 放在外层可滚动的表格里, 高度撑开显示全部分类。
 */
public class SlidingDrawerGridView extends GridView {

	public SlidingDrawerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
