/*
 * Small replacement for AbFrame's AbListViewFooter (com.ab.view.pullview): the footer of AbPullListView, a progress
 * bar and the load-more hint.
 */
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewFooter extends LinearLayout {
	private ProgressBar mProgressBar;
	private TextView mHint;

	public AbListViewFooter(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
		mProgressBar = new ProgressBar(context);
		mHint = new TextView(context);
		addView(mProgressBar);
		addView(mHint);
		setState("上拉加载更多", false);
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		mProgressBar.setIndeterminateDrawable(drawable);
	}

	void setState(String hint, boolean loading) {
		mHint.setText(hint);
		mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
	}
}
