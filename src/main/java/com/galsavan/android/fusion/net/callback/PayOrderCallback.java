/*
 * Parses the fusion server's answer to an order request. Code 1 delivers a PayOrderResult wrapping
 * the "data" object; any other code is reported as an error with the server's message.
 */
package com.galsavan.android.fusion.net.callback;

import android.os.Bundle;
import android.util.Log;

import com.galsavan.android.common.okhttp.listener.DisposeDataHandle;
import com.galsavan.android.common.okhttp.response.CommonCallback;
import com.galsavan.android.fusion.net.model.PayOrderResult;
import com.galsavan.android.fusion.open.utils.FusionAider;

import org.json.JSONObject;

/**
 * 下单回调
 */
public class PayOrderCallback extends CommonCallback<PayOrderResult> {
    private static final String TAG = "PayOrderCallback";

    public PayOrderCallback(int sequenceNumber, Bundle extras, DisposeDataHandle objHandle) {
        super(sequenceNumber, extras, objHandle);
    }

    @Override
    protected void parseJson(int sequenceNumber, String responseJSON) throws Exception {
        // A body that is not JSON, or that lacks code or msg, makes the constructor or getters
        // throw, and the exception leaves parseJson.
        JSONObject objJsonRoot = new JSONObject(responseJSON);

        int code = objJsonRoot.getInt("code");
        String msg = objJsonRoot.getString("msg");
        // The message is logged for every code, not only for errors, but only in debug mode.
        if (FusionAider.isDebugMode()) {
            Log.i(TAG, "# >>> [F] Error Description: " + msg + " Code (" + code + ")");
        }

        if (code == 1) {
            // getJSONObject throws if data is missing, so a success without data ends in an
            // exception rather than an empty result.
            notifyDataChanged(new PayOrderResult(objJsonRoot.getJSONObject("data")));
        } else {
            notifyErrorHappened(sequenceNumber, code, msg);
        }
    }
}
