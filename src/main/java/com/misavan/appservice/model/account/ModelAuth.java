/*
 * Serializable type with no instance fields; only its version id is declared.
 */
package com.misavan.appservice.model.account;

import java.io.Serializable;

/**
 * 用户权限记录，ModelAccount 中使用。
 */
public class ModelAuth implements Serializable {

	private static final long serialVersionUID = -172237242060633201L;

}
