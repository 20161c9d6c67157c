/*
 * Stand-in for the QQ Open SDK's UiError (com.tencent.tauth): what went wrong in a QQ call.
 */
package com.tencent.tauth;

public class UiError {
	public String errorMessage;

	public UiError(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
