package com.galsavan.android.common.okhttp.listener;

import com.galsavan.android.common.network.NetworkListener;

/**
 * Carries the listener that a response callback reports to.
 */
public class DisposeDataHandle {
    private NetworkListener listener;

    public DisposeDataHandle(NetworkListener listener) {
        this.listener = listener;
    }

    public NetworkListener getListener() {
        return listener;
    }
}
