/*
 * Wraps the "data" object of an order answer and reads each field by name only when a getter is
 * called.
 */
package com.galsavan.android.fusion.net.model;

import org.json.JSONObject;

/**
 * The fusion server's order: the "data" object of its answer; a missing field reads as "".
 */
public class PayOrderResult {
	private JSONObject data;

	public PayOrderResult(JSONObject data) {
		// Stored by reference; a null data would make every getter throw.
		this.data = data;
	}

	public String getTn() {
		// optString returns any value as text, so a numeric tn of 123 reads as "123".
		return data.optString("tn", "");
	}

	public String getOrderId() {
		return data.optString("orderId", "");
	}

	public String getCpOrderId() {
		return data.optString("cpOrderId", "");
	}

	public String getNotifyUrl() {
		return data.optString("notifyUrl", "");
	}

	public String getUserId() {
		return data.optString("userId", "");
	}

	public String getTime() {
		return data.optString("time", "");
	}

	public String getUpAlipayPrivateRsa() {
		return data.optString("upAlipayPrivateRsa", "");
	}

	public String getProduct() {
		return data.optString("product", "");
	}
}
