package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在 ScrollView 里的 XListView: 高度撑开显示全部行, 由外层滚动。
 */
public class XListViewScroll extends XListView {

	public XListViewScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
