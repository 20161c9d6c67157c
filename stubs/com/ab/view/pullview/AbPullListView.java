/*
 * Small replacement for AbFrame's AbPullListView (com.ab.view.pullview), written for this app from
 * JiFenRecordActivity and MyExchangeActivity: a ListView with a header and a footer. Pulling down at the top past the
 * threshold and letting go calls AbOnListViewListener.onRefresh (header stays until stopRefresh); pulling up at the
 * bottom past the threshold calls onLoadMore (footer shows loading until stopLoadMore). Both are always on: every
 * caller enables both.
 */
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.ab.view.listener.AbOnListViewListener;

public class AbPullListView extends ListView {
	private AbListViewHeader mHeaderView;
	private AbListViewFooter mFooterView;
	private AbOnListViewListener mListener;
	private boolean mRefreshing, mLoading;
	private float mLastY = -1, mPullUp;
	private int mThreshold;

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderView = new AbListViewHeader(context);
		mFooterView = new AbListViewFooter(context);
		addHeaderView(mHeaderView, null, false);
		addFooterView(mFooterView, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
	}

	public void setPullLoadEnable(boolean enable) {
	}

	public AbListViewHeader getHeaderView() {
		return mHeaderView;
	}

	public AbListViewFooter getFooterView() {
		return mFooterView;
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderView.setVisibleHeight(0);
		mHeaderView.setState("下拉刷新", false);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterView.setState("上拉加载更多", false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
			mPullUp = 0;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float dy = (ev.getRawY() - mLastY) / 2;
			mLastY = ev.getRawY();
			int visible = mHeaderView.getVisibleHeight();
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (visible > 0 || dy > 0)) {
				mHeaderView.setVisibleHeight(visible + (int) dy);
				mHeaderView.setState(visible + dy >= mThreshold ? "松开刷新" : "下拉刷新", false);
				setSelection(0);
			} else if (!mLoading && getLastVisiblePosition() == getCount() - 1 && (mPullUp > 0 || dy < 0)) {
				mPullUp = Math.max(0, mPullUp - dy);
				mFooterView.setState(mPullUp >= mThreshold ? "松开加载更多" : "上拉加载更多", false);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			boolean up = ev.getAction() == MotionEvent.ACTION_UP;
			if (!mRefreshing && mHeaderView.getVisibleHeight() >= mThreshold && up) {
				mRefreshing = true;
				mHeaderView.setVisibleHeight(mThreshold);
				mHeaderView.setState("正在刷新...", true);
				mListener.onRefresh();
			} else if (!mRefreshing) {
				stopRefresh();
			}
			if (!mLoading && mPullUp >= mThreshold && up) {
				mLoading = true;
				mFooterView.setState("正在加载...", true);
				mListener.onLoadMore();
			} else if (!mLoading) {
				stopLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
