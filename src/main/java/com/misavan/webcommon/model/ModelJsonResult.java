package com.misavan.webcommon.model;

import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.misavan.util.JsonBinder;

/**
 * 服务器返回的统一格式 {code, desc, result}：code 为 1 表示成功，-2 表示登录失效，其它为失败，desc 为提示信息。
 */
public class ModelJsonResult {

	private static final JsonBinder binder = JsonBinder.buildNonEmptyBinder();

	/** 绑定 result 用，空数组、空对象照样保留 */
	private static final ObjectMapper converter = binder.getMapper().copy().setDefaultPropertyInclusion(Include.ALWAYS);

	/**
	 * 返回码
	 */
	private int code;

	/**
	 * 提示信息
	 */
	private String desc;

	/**
	 * 返回数据，未绑定：对象为 Map，数组为 List，其余为 Boolean、Integer、String 等
	 */
	private Object result;

	/**
	 * json 为空或格式不对时返回 null。
	 */
	public static ModelJsonResult fromJson(String json) {
		return binder.fromJson(json, ModelJsonResult.class);
	}

	public int getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public Object getResult() {
		return result;
	}

	/**
	 * 把 result 绑定为 clazz；result 为空或与 clazz 不符时返回 null。
	 */
	public <T> T getResult(Class<T> clazz) {
		ObjectMapper mapper = converter;
		return convert(mapper, mapper.getTypeFactory().constructType(clazz));
	}

	/**
	 * 把 result 绑定为带元素类型的容器，如 getResult(List.class, ModelArea.class)、getResult(PageRows.class, ModelGoodsSimple.class)。
	 */
	public <T> T getResult(Class<?> containerClass, Class<?> elementClass) {
		ObjectMapper mapper = converter;
		return convert(mapper, mapper.getTypeFactory().constructParametricType(containerClass, elementClass));
	}

	private <T> T convert(ObjectMapper mapper, JavaType type) {
		try {
			return mapper.convertValue(result, type);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

}
