/*
 * Small replacement for the wheel date-picker sample's JudgeDate (com.widget.time): isDate tells whether a text is a
 * date in the given pattern.
 */
package com.widget.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class JudgeDate {

	public static boolean isDate(String text, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			format.parse(text);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
