package com.galsavan.android.fusion.open.iface;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The channel's part of the Application; FusionSDK forwards the Application's calls to it.
 */
public interface IApplicationListener {
    void attachBaseContext(Context base);

    void onConfigurationChanged(Configuration newConfig);

    void onCreate();

    void onTerminate();
}
