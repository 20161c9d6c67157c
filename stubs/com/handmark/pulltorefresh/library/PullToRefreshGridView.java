/*
 * Small replacement for Android-PullToRefresh's PullToRefreshGridView (com.handmark.pulltorefresh.library), written
 * for this app from its callers: a PullToRefreshBase around a real GridView built from the layout's attributes
 * (numColumns, spacing ...). Ready to pull down when the grid shows its first row at the top, up when it shows its
 * last row at the bottom (or when it is empty).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context, attrs);
		gridView.setId(android.R.id.list);// 不与外层共用 android:id
		return gridView;
	}

	public void setEmptyView(View emptyView) {
		addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		getRefreshableView().setEmptyView(emptyView);
	}

	@Override
	protected boolean isReadyForPullStart() {
		GridView gv = getRefreshableView();
		return gv.getChildCount() == 0
				|| gv.getFirstVisiblePosition() == 0 && gv.getChildAt(0).getTop() >= gv.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		GridView gv = getRefreshableView();
		return gv.getChildCount() == 0 || gv.getLastVisiblePosition() == gv.getCount() - 1
				&& gv.getChildAt(gv.getChildCount() - 1).getBottom() <= gv.getHeight() - gv.getPaddingBottom();
	}
}
