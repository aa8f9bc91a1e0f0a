package com.galsavan.android.fusion.open.helper;

/**
 * The channel's hooks into the game activity; FusionSDK forwards the activity's calls here.
 */
public class ActivityCallbackHelper {
    public void onCreate() {
    }

    public void onBackPressed() {
    }
}
