/*
 * Small replacement for the wheel date-picker sample's WheelMain (com.widget.time), written for this app from
 * UserInfoActivity.chooseBirth: year, month and day wheels (android.widget.NumberPicker) of res/layout/timepicker.xml.
 * initDateTimePicker(year, 0-based month, day) sets them; getTime() returns the chosen date as "yyyy-MM-dd".
 */
package com.widget.time;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.victor.zhongchou.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class WheelMain {
	private static final int START_YEAR = 1900;
	private View view;
	private NumberPicker wv_year, wv_month, wv_day;
	public int screenheight;

	public WheelMain(View view) {
		this.view = view;
	}

	/**
	 * 初始化年月日，month 从 0 开始（Calendar.MONTH）
	 */
	public void initDateTimePicker(int year, int month, int day) {
		wv_year = wheel(R.id.year, START_YEAR, Calendar.getInstance().get(Calendar.YEAR), year);
		wv_month = wheel(R.id.month, 1, 12, month + 1);
		wv_day = wheel(R.id.day, 1, 31, day);
		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		wv_year.setOnValueChangedListener(listener);
		wv_month.setOnValueChangedListener(listener);
		updateDays();
	}

	private NumberPicker wheel(int id, int min, int max, int value) {
		NumberPicker wheel = (NumberPicker) view.findViewById(id);
		wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		wheel.setValue(value);
		return wheel;
	}

	// 大小月及闰年的天数
	private void updateDays() {
		Calendar calendar = new GregorianCalendar(wv_year.getValue(), wv_month.getValue() - 1, 1);
		wv_day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public String getTime() {
		return String.format(Locale.US, "%d-%02d-%02d", wv_year.getValue(), wv_month.getValue(), wv_day.getValue());
	}
}
