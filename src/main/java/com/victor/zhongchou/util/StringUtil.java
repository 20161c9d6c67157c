package com.victor.zhongchou.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * 判断字符串是否为空
	 * 
	 * @param s
	 * @return
	 */
	public static boolean isNull(String s) {
		// The literal string "null" also counts as empty.
		return s == null || "".equals(s) || "null".equals(s);
	}

	/**
	 * html图片加onclick事件
	 * 
	 * @param content
	 * @return
	 */
	public static String addOnclickHtml(String content) {
		String newHtml = "";
		if (isNull(content)) {
			return newHtml;
		}

		// The split is case-sensitive on "<img", and segment i+1 holds the attributes of the i-th
		// tag. Only tags containing src= get an onClick index, counted from 0. This matches
		// getHtmlImg's list order as long as no "src=" appears before the first <img.
		String[] arr = content.split("<img");
		if (arr != null && arr.length > 0) {
			int num = 0;
			for (int i = 0; i < arr.length; i++) 
			{
				if (i != arr.length - 1) 
				{
					int index = arr[i+1].toLowerCase().indexOf("src=");
					
					if (index >= 0) {
						newHtml += arr[i] + "<img onClick=\"window.demo.onclick("+ num +")\" ";
						num++;
					} else 
					{
						newHtml += arr[i] + "<img ";
					}
				} 
				else {
					newHtml += arr[i];
				}
			}
			Log.i("TAG", newHtml+"******addOnclickHtml************");
			return newHtml;
		} 
		else 
		{
			return content;
		}
	}

	/**
	 * 获取html的img 标签
	 * 
	 * @param content
	 * @return
	 */
	public static List<String> getHtmlImg(String content) {
		// Returns null for empty input, otherwise a list that may be empty.
		if (isNull(content)) {
			return null;
		}
		List<String> result = null;
		String[] arr = content.split("<img");
		if (arr != null && arr.length > 0) {
			result = new ArrayList<String>();
			for (int i = 0; i < arr.length; i++) {
				int index = arr[i].toLowerCase().indexOf("src=");
				if (index >= 0) {
					// src="…", src='…' or unquoted: the +4 skips src=, and the URL ends at the closing
					// quote, or at a space or > when unquoted.
					Matcher imgTag = Pattern.compile("\"([^\"]*)|'([^']*)|([^\\s>]*)").matcher(arr[i].substring(index + 4));
					imgTag.lookingAt();
					String imgUrl = imgTag.group(1) != null ? imgTag.group(1) : imgTag.group(2) != null ? imgTag.group(2) : imgTag.group(3);
					result.add(imgUrl);
				}
			}
		}
		return result;
	}

	/**
	 * 是否为电话号码
	 * 
	 * @param text
	 * @return
	 */
	public static boolean isHandset(String text) {
		// Accepts eleven digits starting with 1. Null or empty input throws inside and is caught,
		// giving false.
		try {
			if (text.substring(0, 1).equals("1") && text != null && text.length() == 11) {
				String check = "^[0123456789]+$";
				Pattern regex = Pattern.compile(check);
				Matcher matcher = regex.matcher(text);
				boolean isMatched = matcher.matches();
				if (isMatched) {
					return true;
				}
			}
		} catch (RuntimeException e) {

		}
		return false;
	}

	/**
	 * 半角字符转为全角字符
	 * 
	 * @param input
	 * @return
	 */
	public static String ToSBC(String input) {
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > ' ' && c[i] < '\177') {
				// Adding 65248 (0xFEE0) moves printable ASCII into the fullwidth block, e.g. 'A' 0x41
				// becomes 'Ａ' 0xFF21. The space is mapped separately to U+3000; control characters stay.
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}
}
