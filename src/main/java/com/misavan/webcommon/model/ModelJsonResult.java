package com.misavan.webcommon.model;

import com.fasterxml.jackson.databind.JavaType;
import com.misavan.util.JsonBinder;

/**
 * 服务器返回的统一格式 {code, desc, result}：code 为 1 表示成功，-2 表示登录失效，其它为失败，desc 为提示信息。
 */
public class ModelJsonResult {

	private static final JsonBinder binder = JsonBinder.buildNonEmptyBinder();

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
		return convert(binder.getMapper().constructType(clazz));
	}

	/**
	 * 把 result 绑定为带元素类型的容器，如 getResult(List.class, ModelArea.class)、getResult(PageRows.class, ModelGoodsSimple.class)。
	 */
	public <T> T getResult(Class<?> containerClass, Class<?> elementClass) {
		return convert(binder.getMapper().getTypeFactory().constructParametricType(containerClass, elementClass));
	}

	private <T> T convert(JavaType type) {
		try {
			return binder.getMapper().convertValue(result, type);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

}
