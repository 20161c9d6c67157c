/*
 * Serializable type with no instance fields; it declares only its version id.
 */
package com.misavan.appservice.model.account;

import java.io.Serializable;

/**
 * 用户状态，ModelAccount 中使用。
 */
public class ModelStats implements Serializable {

	private static final long serialVersionUID = -3521289658049934810L;

}
