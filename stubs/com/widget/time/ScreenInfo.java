/*
 * Small replacement for the wheel date-picker sample's ScreenInfo (com.widget.time): the screen height in pixels.
 */
package com.widget.time;

import android.app.Activity;

public class ScreenInfo {
	private Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	public int getHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
