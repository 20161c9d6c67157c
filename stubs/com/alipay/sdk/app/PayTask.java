/*
 * Billing stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app); this machine has no payment service and
 * nothing is ever charged. pay() returns the result status code: "6001" (not paid) unless a test has called
 * answerPaid(true), then "9000" (paid). Only a test's own call may make it answer paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	/** 只供测试调用 */
	public static void answerPaid(boolean paid) {
		PayTask.paid = paid;
	}

	public String pay(String orderInfo) {
		return paid ? "9000" : "6001";
	}
}
