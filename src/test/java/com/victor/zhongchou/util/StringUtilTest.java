/*
 * Checks StringUtil's text helpers under Robolectric: phone-number validation, making HTML images
 * clickable and extracting their urls, and half-width to fullwidth conversion.
 */
package com.victor.zhongchou.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

	@Test
	public void handsetIsElevenDigitsStartingWithOne() {
		assertTrue(StringUtil.isHandset("13800138000"));
		// These fail, in order, on the leading digit, on having ten digits, on a letter, on being
		// empty and on null.
		assertFalse(StringUtil.isHandset("23800138000"));
		assertFalse(StringUtil.isHandset("1380013800"));
		assertFalse(StringUtil.isHandset("1380013800a"));
		assertFalse(StringUtil.isHandset(""));
		assertFalse(StringUtil.isHandset(null));
	}

	@Test
	public void imagesGetClickIndexesInTheOrderOfTheirUrls() {
		// The middle image has no src, so it gets no index: indexes 0 and 1 go to the first and
		// third images.
		String html = "<p>a</p><img src=\"http://x/1.png\"/><img alt=\"no\"/><img src=\"http://x/2.png\"/>";
		String clickable = StringUtil.addOnclickHtml(html);
		assertTrue(clickable.contains("<img onClick=\"window.demo.onclick(0)\"  src=\"http://x/1.png\""));
		assertTrue(clickable.contains("<img onClick=\"window.demo.onclick(1)\"  src=\"http://x/2.png\""));
		assertEquals(Arrays.asList("http://x/1.png", "http://x/2.png"), StringUtil.getHtmlImg(html));
		// Null HTML yields an empty string, while empty HTML yields a null list.
		assertEquals("", StringUtil.addOnclickHtml(null));
		assertNull(StringUtil.getHtmlImg(""));
		// Single-quoted and unquoted src values are extracted too.
		assertEquals(Arrays.asList("http://x/3.png", "http://x/4.png"), StringUtil.getHtmlImg("<img src='http://x/3.png'/><img src=http://x/4.png>"));
	}

	@Test
	public void fullwidthLeavesControlCharacters() {
		// Letters, digits and the space become fullwidth (the space becomes U+3000); the newline
		// and tab stay.
		assertEquals("Ａ\u3000ｂ\n１\t", StringUtil.ToSBC("A b\n1\t"));
	}
}
