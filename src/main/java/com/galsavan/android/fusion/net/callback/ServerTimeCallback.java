/*
 * Handles the server-time response. transform turns the raw body into JSON text, decrypting it
 * with DES, CipherKeys.KEY and CipherKeys.IV when it is not already JSON. parseJson counts any
 * body that has a "time" key as a success. It passes on an OrderInfo with code 1 and that time,
 * and reports error -1 otherwise.
 */
package com.galsavan.android.fusion.net.callback;

import android.os.Bundle;
import android.text.TextUtils;

import com.galsavan.android.base.crypto.CipherDES;
import com.galsavan.android.common.JsonChecker;
import com.galsavan.android.common.okhttp.listener.DisposeDataHandle;
import com.galsavan.android.common.okhttp.response.CommonCallback;
import com.galsavan.android.fusion.net.model.OrderInfo;
import com.galsavan.android.fusion.net.cipher.CipherKeys;

import org.json.JSONObject;

/**
 * 时间校准回调
 */
public class ServerTimeCallback extends CommonCallback<OrderInfo> {
	public ServerTimeCallback(int sequenceNumber, Bundle extras, DisposeDataHandle objHandle) {
		super(sequenceNumber, extras, objHandle);
	}

	@Override
	protected void parseJson(int sequenceNumber, String responseJSON) throws Exception {
		JSONObject objJsonRoot = new JSONObject(responseJSON);

		// Success depends only on a "time" key being present, and no code or message field is
		// read.
		boolean success = objJsonRoot.has("time");
		if (success) {
			OrderInfo orderInfo = new OrderInfo();
			orderInfo.setSuccess(success);
			orderInfo.setCode(1);
			orderInfo.setMessage("");
			// getLong throws if "time" is not a number, and parseJson lets that exception
			// propagate.
			orderInfo.setTime(objJsonRoot.getLong("time"));
			notifyDataChanged(orderInfo);
		} else {
			// A body without "time" produces error code -1 with the fixed text "error".
			notifyErrorHappened(sequenceNumber, -1, "error");
		}
	}

	@Override
	protected String transform(String value) {
		// Empty or null input becomes "" before any JSON check or decryption is tried.
		if (TextUtils.isEmpty(value)) {
			return "";
		}
		// responses that are not plain JSON arrive DES-encrypted
		if (!JsonChecker.isJsonString(value)) {
			value = CipherDES.decrypt(value, CipherKeys.KEY, CipherKeys.IV);
		}

		// The result of decryption is checked again, so a null or empty result is returned as "".
		return TextUtils.isEmpty(value) ? "" : value;
	}
}
