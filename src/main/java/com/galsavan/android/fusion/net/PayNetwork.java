/*
 * Sends the two pay requests through FusionNetwork.post, both in the pay group so they are
 * cancelled together. "time" goes with an empty form and is parsed by ServerTimeCallback; "order"
 * goes with the PayRequest's fields and is parsed by PayOrderCallback.
 */
package com.galsavan.android.fusion.net;

import android.content.Context;

import com.galsavan.android.common.network.NetworkListener;
import com.galsavan.android.common.okhttp.listener.DisposeDataHandle;
import com.galsavan.android.fusion.net.callback.PayOrderCallback;
import com.galsavan.android.fusion.net.callback.ServerTimeCallback;
import com.galsavan.android.fusion.net.request.PayRequest;
import com.galsavan.android.fusion.open.network.SequenceNumber;

import java.util.HashMap;

/**
 * 支付相关请求: the server time and the order, both in the pay group.
 */
public class PayNetwork {

    public static void requestServerTime(Context context, int sequenceNumber, NetworkListener listener) {
        FusionNetwork.post(sequenceNumber, SequenceNumber.GROUP_PAY_REQUEST, "time", new HashMap<String, String>(),
                new ServerTimeCallback(sequenceNumber, null, new DisposeDataHandle(listener)));
    }

    public static void requestPayOrder(Context context, int sequenceNumber, PayRequest request, NetworkListener listener) {
        // The form is built from the request's map during this call, so fields set afterwards do
        // not reach the server.
        FusionNetwork.post(sequenceNumber, SequenceNumber.GROUP_PAY_REQUEST, "order", request.toParams(),
                new PayOrderCallback(sequenceNumber, null, new DisposeDataHandle(listener)));
    }
}
