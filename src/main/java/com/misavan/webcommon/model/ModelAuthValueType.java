/*
 * Holds one authentication value type: an int id, a code, and three flags saying whether a
 * password, a confirmation or the type's own extra check is required. Fields keep Java defaults
 * (0, null, false) until their setters run.
 */
package com.misavan.webcommon.model;

import com.misavan.util.ReflectUtil;

public class ModelAuthValueType {
	/**
	 * 主键id
	 */
	private int id;
	/**
	 *  编号
	 */
	private String code;
	/**
	 * 是否需要密码
	 */
	private boolean needPwd;
	/**
	 * 是否需要确认
	 */
	private boolean needConfirm;
	/**
	 * 自我扩展验证
	 */
	private boolean selfAuth;
	
	
	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public String getCode() {
		return code;
	}


	public void setCode(String code) {
		this.code = code;
	}


	/**
	 * Boolean getters use the is- prefix, so bean tools read these properties as needPwd,
	 * needConfirm and selfAuth.
	 */
	public boolean isNeedPwd() {
		return needPwd;
	}


	public void setNeedPwd(boolean needPwd) {
		this.needPwd = needPwd;
	}


	public boolean isNeedConfirm() {
		return needConfirm;
	}


	public void setNeedConfirm(boolean needConfirm) {
		this.needConfirm = needConfirm;
	}


	public boolean isSelfAuth() {
		return selfAuth;
	}


	public void setSelfAuth(boolean selfAuth) {
		this.selfAuth = selfAuth;
	}


	@Override
	public String toString() {
		return ReflectUtil.fieldsToString(this);
	}
	
	
}
