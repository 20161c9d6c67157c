/*
 * A WebView that stops passing on touch moves once the finger has travelled more than 20 pixels
 * sideways from where it went down. It then returns false instead of dispatching the event to the
 * page.
 */
package com.victor.zhongchou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView{
	private float x=0;
	private float movtionx=0;

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch(ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				x=ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				movtionx=Math.abs(ev.getX()-x);
				// For example, down at x=100 and a move to x=125 gives 25, which is over 20, so
				// the move is dropped. A move to x=115 (15) still reaches the page.
				if(movtionx>20){
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

}
