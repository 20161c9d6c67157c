/*
 * List with a pull-down header and a load-more footer. Move events resize the header, and
 * releasing it past mHeaderHeight calls onRefresh. A footer tap, or a scroll that stops at the
 * footer, calls onLoadMore. Each callback carries the id given to setXListViewListener.
 * mPullRefreshing and mPullLoading block repeat callbacks until the caller runs stopRefresh or
 * stopLoadMore.
 */
package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.victor.zhongchou.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载的列表。头部下拉超过头部高度后松手刷新(onRefresh),
 * 点击底部"查看更多"或滚到底部时加载更多(onLoadMore)。回调带上设置监听时给的 id。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private IXListViewListener mListener;
	private int mId;
	private View mHeaderContent;
	private TextView mHeaderHint, mHeaderTime;
	private View mFooterView;
	private TextView mFooterHint;
	/** 松手即刷新的高度 */
	private int mHeaderHeight;
	/**
	 * -1 means there is no reference point yet, so the next touch event supplies the starting raw
	 * Y.
	 */
	private float mLastY = -1;
	private boolean mEnablePullRefresh = true, mPullRefreshing = false;
	private boolean mEnablePullLoad = false, mPullLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Added with no data and as not selectable, so the header sits at position 0 and ignores
		// item clicks.
		addHeaderView(header, null, false);
		// Release threshold of 60dp in pixels, e.g. 120 at density 2.0.
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);

		mFooterView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer stays attached. setPullLoadEnable only shows or hides its hint text.
		addFooterView(mFooterView, null, false);
		setPullLoadEnable(false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener l, int id) {
		mListener = l;
		mId = id;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Clearing a pending load lets the next tap or bottom scroll call onLoadMore again.
		mPullLoading = false;
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderHeight(0);
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	/** 记下当前时间为上次刷新时间 */
	public void setRefreshTime() {
		mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}

	/** 显示"查看更多"底部 */
	public void addFooterView() {
		// Adds the footer only when the list has none, so repeated calls don't stack copies.
		if (getFooterViewsCount() == 0) {
			addFooterView(mFooterView, null, false);
		}
	}

	/** 去掉底部(最后一页) */
	public void removeFooterView() {
		removeFooterView(mFooterView);
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Negative heights clamp to 0, so an upward drag can close the header but not go past
		// closed.
		lp.height = height < 0 ? 0 : height;
		mHeaderContent.setLayoutParams(lp);
	}

	private void startLoadMore() {
		// One callback per load. Taps or idle scrolls during a load do nothing until mPullLoading
		// is cleared.
		if (mEnablePullLoad && !mPullLoading && mListener != null) {
			mPullLoading = true;
			mFooterHint.setText(R.string.xlistview_footer_hint_loading);
			mListener.onLoadMore(mId);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the reference point when the first event seen in a gesture isn't ACTION_DOWN.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Movement is damped by 1.8. A 90px drag down grows the header by 50px, and an
				// upward drag while it is open shrinks it at the same ratio.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / 1.8f));
				mHeaderHint.setText(getHeaderHeight() > mHeaderHeight
						? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				// Pins the list at its first row, so the drag resizes the header instead of
				// scrolling.
				setSelection(0);
			}
			break;
		default:
			mLastY = -1;
			// Any action other than down or move ends the drag. Past the threshold, the header
			// snaps to exactly mHeaderHeight and ignores further pulls until stopRefresh.
			if (!mPullRefreshing && getHeaderHeight() > mHeaderHeight) {
				mPullRefreshing = true;
				setHeaderHeight(mHeaderHeight);
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				if (mListener != null) {
					mListener.onRefresh(mId);
				}
			} else if (!mPullRefreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		// ListView still receives every event, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚到底部(底部"查看更多"可见)时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getFooterViewsCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer rows. For example, 10 items give a count of
			// 12, so the footer must be visible at position 11.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * The returned id lets one listener tell several lists apart.
	 */
	public interface IXListViewListener {
		public void onRefresh(int id);

		public void onLoadMore(int id);
	}
}
