/*
 * A ViewPager whose finger paging can be switched off. setNoScroll sets a flag that both touch
 * overrides check before delegating to ViewPager, so while the flag is set the pager neither
 * intercepts nor consumes touches.
 */
package com.victor.zhongchou.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手指滑动的 ViewPager(只有一张图时关闭)。
 */
public class CbgViewPager extends ViewPager {

	private boolean noScroll = false;

	public CbgViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false lets the touch go to the pager's children or parent; the short-circuit
		// means ViewPager never sees the event while paging is off.
		return !noScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !noScroll && super.onTouchEvent(ev);
	}
}
