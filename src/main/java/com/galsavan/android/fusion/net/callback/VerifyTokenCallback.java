/*
 * Parses the fusion server's login-verification answer. On code 1 it builds an AccessToken from
 * the data object; otherwise it reports the code and message as an error.
 */
package com.galsavan.android.fusion.net.callback;

import android.os.Bundle;

import com.galsavan.android.common.okhttp.listener.DisposeDataHandle;
import com.galsavan.android.common.okhttp.response.CommonCallback;
import com.galsavan.android.fusion.verify.AccessToken;

import org.json.JSONObject;

/**
 * 登录验证回调
 */
public class VerifyTokenCallback extends CommonCallback<AccessToken> {

	public VerifyTokenCallback(int sequenceNumber, Bundle extras, DisposeDataHandle objHandle) {
		super(sequenceNumber, extras, objHandle);
	}

	@Override
	protected void parseJson(int sequenceNumber, String responseJSON) throws Exception {
		JSONObject objJsonRoot = new JSONObject(responseJSON);

		int code = objJsonRoot.getInt("code");
		// msg is read before the code is checked, so an answer without msg fails even on success.
		String msg = objJsonRoot.getString("msg");
		if (code == 1) {
			JSONObject data = objJsonRoot.getJSONObject("data");
			// ukey and token are required and throw when absent, while uid, username and nickname
			// fall back to empty strings.
			notifyDataChanged(new AccessToken(data.getString("ukey"), data.getString("token"),
					data.optString("uid", ""), data.optString("username", ""), data.optString("nickname", "")));
		} else {
			notifyErrorHappened(sequenceNumber, code, msg);
		}
	}
}
