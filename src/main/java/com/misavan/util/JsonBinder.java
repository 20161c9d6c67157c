/*
 * Wraps one Jackson ObjectMapper that ignores unknown JSON properties, and turns read failures
 * into null results.
 */
package com.misavan.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * 基于 Jackson 的 JSON 绑定：按 bean 属性名绑定，忽略未知字段。
 */
public class JsonBinder {

	private ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/**
	 * 应用只读 json、不输出 json，"非空输出"的设置用不上。
	 */
	public static JsonBinder buildNonEmptyBinder() {
		// Returns a new binder, with its own mapper, on each call.
		return new JsonBinder();
	}

	/**
	 * json 为空或格式不对时返回 null。
	 */
	public <T> T fromJson(String json, Class<T> clazz) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			// Jackson's parse and mapping exceptions extend IOException, so malformed JSON or a
			// type mismatch yields null.
			return mapper.readValue(json, clazz);
		} catch (IOException e) {
			return null;
		}
	}

	public ObjectMapper getMapper() {
		return mapper;
	}

}
