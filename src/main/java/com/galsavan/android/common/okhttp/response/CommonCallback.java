package com.galsavan.android.common.okhttp.response;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.galsavan.android.common.okhttp.listener.DisposeDataHandle;
import com.galsavan.android.fusion.open.network.SequenceNumber;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the body of an OkHttp response, transforms it, lets the subclass parse it, and delivers the
 * outcome to the handle's listener on the main thread. Nothing is delivered once the request's
 * sequence number is no longer registered (removed or cancelled).
 */
public abstract class CommonCallback<T> implements Callback {
    private final int sequenceNumber;
    private final Bundle extras;
    private final DisposeDataHandle handle;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CommonCallback(int sequenceNumber, Bundle extras, DisposeDataHandle handle) {
        this.sequenceNumber = sequenceNumber;
        this.extras = extras;
        this.handle = handle;
    }

    protected abstract void parseJson(int sequenceNumber, String responseJSON) throws Exception;

    /**
     * Turns the raw body into the JSON that parseJson reads. The body is used as it is by default.
     */
    protected String transform(String value) {
        return value;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        notifyErrorHappened(sequenceNumber, -1, "" + e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                notifyErrorHappened(sequenceNumber, response.code(), response.message());
                return;
            }
            parseJson(sequenceNumber, transform(body.string()));
        } catch (Exception e) {
            notifyErrorHappened(sequenceNumber, -2, "" + e.getMessage());
        } finally {
            response.close();
        }
    }

    protected void notifyDataChanged(final T data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!SequenceNumber.getInstance().isCancelledCall(sequenceNumber)) {
                    handle.getListener().onFinish(sequenceNumber, data, extras);
                }
            }
        });
    }

    protected void notifyErrorHappened(final int sequenceNumber, final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!SequenceNumber.getInstance().isCancelledCall(sequenceNumber)) {
                    handle.getListener().onError(sequenceNumber, code, msg, extras);
                }
            }
        });
    }
}
