/*
 * Sends form-encoded POST requests to the fusion server through one shared OkHttpClient and hands
 * each answer to a callback. requestZone and verifyToken build the app parameters, pick their
 * group and callback, and call post, which PayNetwork also uses. post registers the sequence
 * number in its group, creates the Call, ties it to that number, then enqueues it, so the callback
 * runs asynchronously.
 */
package com.galsavan.android.fusion.net;

import com.galsavan.android.common.network.NetworkListener;
import com.galsavan.android.common.okhttp.listener.DisposeDataHandle;
import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.net.callback.VerifyTokenCallback;
import com.galsavan.android.fusion.net.callback.ZoneCallback;
import com.galsavan.android.fusion.open.network.SequenceNumber;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Requests to the fusion server, whose base URL is the FUSION_SERVER_URL setting. Each request
 * registers its sequence number in its group, with its Call, so the group can be cancelled.
 */
public class FusionNetwork {
    /**
     * One client serves all requests, so they share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 请求区服信息
     */
    public static void requestZone(int sequenceNumber, NetworkListener listener) {
        post(sequenceNumber, SequenceNumber.GROUP_CONFIGURE_REQUEST, "zone", appParams(),
                new ZoneCallback(sequenceNumber, null, new DisposeDataHandle(listener)));
    }

    /**
     * 验证渠道登录信息 (extension: uid|token)
     */
    public static void verifyToken(int sequenceNumber, String extension, NetworkListener listener) {
        Map<String, String> params = appParams();
        // The extension is added to the app params; a null extension is posted as an empty field.
        params.put("extension", extension);
        post(sequenceNumber, SequenceNumber.GROUP_VERIFY_TOKEN_REQUEST, "verify", params,
                new VerifyTokenCallback(sequenceNumber, null, new DisposeDataHandle(listener)));
    }

    private static Map<String, String> appParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", "" + FusionSDK.getInstance().getAppId());
        params.put("channelId", "" + FusionSDK.getInstance().getChannelId());
        return params;
    }

    static void post(int sequenceNumber, int group, String path, Map<String, String> params, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is replaced by an empty string, so every key set in the map reaches the
            // form.
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        // The path is appended directly to the FUSION_SERVER_URL setting with no separator. The
        // setting must therefore end with a slash for "zone" to become .../zone.
        Request request = new Request.Builder()
                .url(FusionSDK.getInstance().getSDKParameter("FUSION_SERVER_URL") + path)
                .post(form.build())
                .build();
        // The number is registered before the call is created and enqueued, so it is in its group
        // before any answer can arrive. Associating the Call lets cancelling the group reach the
        // request.
        SequenceNumber.getInstance().addSequenceNumber(sequenceNumber, group);
        Call call = client.newCall(request);
        SequenceNumber.getInstance().associationCall(sequenceNumber, call);
        call.enqueue(callback);
    }
}
