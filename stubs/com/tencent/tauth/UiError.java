/*
 * Stand-in for the QQ Open SDK's UiError (com.tencent.tauth): what went wrong in a QQ call; login here never fails.
 */
package com.tencent.tauth;

public class UiError {
}
