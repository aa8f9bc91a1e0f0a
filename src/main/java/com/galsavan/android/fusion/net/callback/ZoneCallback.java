/*
 * Parses the zone lookup response. Any "code" other than 1 is passed on as an error along with the
 * server's "msg". When code is 1, it reads "zoneid" and "zonedesc" from the "data" object into a
 * ZoneResult. A missing code, msg or data key throws out of parseJson.
 */
package com.galsavan.android.fusion.net.callback;

import android.os.Bundle;
import android.util.Log;

import com.galsavan.android.common.okhttp.listener.DisposeDataHandle;
import com.galsavan.android.common.okhttp.response.CommonCallback;
import com.galsavan.android.fusion.net.model.ZoneResult;
import com.galsavan.android.fusion.open.utils.FusionAider;

import org.json.JSONObject;

public class ZoneCallback extends CommonCallback<ZoneResult>{
	private static final String TAG = "ZoneCallback";

	public ZoneCallback(int sequenceNumber, Bundle extras, DisposeDataHandle objHandle) {
		super(sequenceNumber, extras, objHandle);
	}

	@Override
	protected void parseJson(int sequenceNumber, String responseJSON) throws Exception {
		JSONObject objJsonRoot = new JSONObject(responseJSON);

		// getInt and getString both throw when the key is absent, so "code" and "msg" are required
		// even for a failed response.
		int code = objJsonRoot.getInt("code");
		String msg = objJsonRoot.getString("msg");
		if (FusionAider.isDebugMode()) {
			Log.i(TAG, "# >>> [F] Error Description: " + msg + " Code (" + code + ")");
		}

		// Success means exactly code 1, and every other value, 0 included, goes to the error
		// branch.
		boolean success = code == 1;

		if (success) {
			ZoneResult objResult = new ZoneResult();

			objResult.setSuccess(success);
			objResult.setCode(code);
			objResult.setMessage(msg);

			// "data" is required on success, but each of its fields falls back to "" when missing.
			JSONObject objJsonData = objJsonRoot.getJSONObject("data");
			String zoneId = objJsonData.optString("zoneid", "");
			String zonedesc = objJsonData.optString("zonedesc", "");
			objResult.setZoneId(zoneId);
			objResult.setZoneDesc(zonedesc);

			notifyDataChanged(objResult);
		} else {
			// The server's own code and message are passed on unchanged.
			notifyErrorHappened(sequenceNumber, code, msg);
		}

	}

}
