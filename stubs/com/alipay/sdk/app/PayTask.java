/*
 * Billing stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app); this machine has no payment service and
 * nothing is ever charged. pay() returns the result status code: "6001" (not paid) unless a test has called
 * answerPaid(true); then it posts the order's out_trade_no to the order's notify_url, as the payment service tells
 * the merchant's server of a paid order, and returns "9000" (paid). Only a test's own call may make it answer paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	/** 只供测试调用 */
	public static void answerPaid(boolean paid) {
		PayTask.paid = paid;
	}

	public String pay(String orderInfo) {
		if (!paid) {
			return "6001";
		}
		Map<String, String> order = new HashMap<String, String>();
		for (String kv : orderInfo.split("&")) {
			order.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(("out_trade_no=" + order.get("out_trade_no")).getBytes());
			c.getResponseCode();
			c.disconnect();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return "9000";
	}
}
