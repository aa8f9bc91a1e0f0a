package com.galsavan.android.common.network;

import android.os.Bundle;

/**
 * Receives the outcome of one request on the main thread: onFinish with the parsed result, or
 * onError with a code and a message.
 */
public interface NetworkListener {
    void onError(int sequenceNumber, int code, String info, Bundle extras);

    void onFinish(int sequenceNumber, Object result, Bundle extras);
}
