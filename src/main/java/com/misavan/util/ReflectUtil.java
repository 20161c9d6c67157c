/*
 * Builds a debug string from an object's declared instance fields using reflection.
 */
package com.misavan.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 反射工具。
 */
public class ReflectUtil {

	/**
	 * 列出对象的全部实例字段，如 AccountSession[userId=1, nickname=abc]。
	 */
	public static String fieldsToString(Object o) {
		StringBuilder sb = new StringBuilder(o.getClass().getSimpleName()).append('[');
		for (Field field : o.getClass().getDeclaredFields()) {
			// Static fields are skipped. Inherited fields never appear, because getDeclaredFields
			// covers only the object's own class.
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			field.setAccessible(true);
			// Adds the separator whenever the text so far doesn't end with the opening bracket.
			if (sb.charAt(sb.length() - 1) != '[') {
				sb.append(", ");
			}
			try {
				sb.append(field.getName()).append('=').append(field.get(o));
			} catch (IllegalAccessException e) {
				sb.append(field.getName()).append("=?");
			}
		}
		return sb.append(']').toString();
	}

}
