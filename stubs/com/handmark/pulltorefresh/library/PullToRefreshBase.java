/*
 * Small replacement for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library), written for
 * this app from its callers: a frame around the refreshable view. Pulling the view down at its top (or up at its
 * bottom) by more than the threshold and letting go calls OnRefreshListener2.onPullDownToRefresh (or
 * onPullUpToRefresh) and keeps the hint shown until onRefreshComplete(). Both directions are always on: every caller
 * handles both.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T mRefreshableView;
	private TextView mHeader, mFooter;
	private OnRefreshListener2<T> mListener;
	private int mThreshold, mTouchSlop;
	private float mInitY;
	private int mPull;// 1 下拉, -1 上拉, 0 无
	private boolean mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPadding(0, 0, 0, 0);// 内边距留给 refreshable view
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mHeader = addHint(context, Gravity.TOP, -mThreshold);
		mFooter = addHint(context, Gravity.BOTTOM, mThreshold);
		onRefreshComplete();
	}

	private TextView addHint(Context context, int gravity, int offset) {
		TextView hint = new TextView(context);
		hint.setGravity(Gravity.CENTER);
		hint.setTranslationY(offset);// 在边界之外，拉动时露出
		addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, mThreshold, gravity));
		return hint;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		// Jumps straight back to rest with scrollTo; the library animates this reset with a smooth
		// scroll.
		scrollTo(0, 0);
		mHeader.setText("下拉刷新");
		mFooter.setText("上拉加载更多");
	}

	private boolean checkPull(MotionEvent ev) {
		float dy = ev.getY() - mInitY;
		if (mPull == 0 && !mRefreshing) {
			if (dy > mTouchSlop && isReadyForPullStart()) {
				mPull = 1;
			} else if (-dy > mTouchSlop && isReadyForPullEnd()) {
				mPull = -1;
			}
		}
		return mPull != 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mInitY = ev.getY();
			mPull = 0;
			return false;
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && checkPull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (checkPull(ev)) {
				int distance = Math.max(0, (int) (mPull * (ev.getY() - mInitY) / 2));
				scrollTo(0, -mPull * distance);
				if (mPull > 0) {
					mHeader.setText(distance >= mThreshold ? "松开刷新" : "下拉刷新");
				} else {
					mFooter.setText(distance >= mThreshold ? "松开加载更多" : "上拉加载更多");
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mPull != 0 && Math.abs(getScrollY()) >= mThreshold) {
				int pull = mPull;
				mPull = 0;
				mRefreshing = true;
				scrollTo(0, -pull * mThreshold);
				(pull > 0 ? mHeader : mFooter).setText("正在加载...");
				if (pull > 0) {
					// The listener is called with no null check, so a release past the threshold
					// with no listener set throws here; the library skips an unset listener.
					mListener.onPullDownToRefresh(this);
				} else {
					mListener.onPullUpToRefresh(this);
				}
				break;
			}
		case MotionEvent.ACTION_CANCEL:
			if (mPull != 0) {
				mPull = 0;
				onRefreshComplete();
			}
			break;
		}
		return true;
	}
}
