/*
 * Small replacement for AbFrame's AbListViewHeader (com.ab.view.pullview): the header of AbPullListView, a progress
 * bar and a hint whose visible height follows the pull.
 */
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewHeader extends LinearLayout {
	private LinearLayout mContent;
	private ProgressBar mProgressBar;
	private TextView mHint;

	public AbListViewHeader(Context context) {
		super(context);
		mContent = new LinearLayout(context);
		mContent.setGravity(Gravity.CENTER);
		mProgressBar = new ProgressBar(context);
		mHint = new TextView(context);
		mContent.addView(mProgressBar);
		mContent.addView(mHint);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setState("下拉刷新", false);
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		mProgressBar.setIndeterminateDrawable(drawable);
	}

	int getVisibleHeight() {
		return mContent.getLayoutParams().height;
	}

	void setVisibleHeight(int height) {
		mContent.getLayoutParams().height = Math.max(height, 0);
		mContent.requestLayout();
	}

	void setState(String hint, boolean refreshing) {
		mHint.setText(hint);
		mProgressBar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
	}
}
