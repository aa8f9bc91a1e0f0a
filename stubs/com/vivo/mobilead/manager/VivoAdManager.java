/*
 * Stand-in for the vivo ad SDK: the ad SDK's singleton, which keeps the media id given at init.
 * Video ads load only after it holds a non-empty media id.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.util.Log;

/**
 * Process-wide ad SDK entry point.
 */
public class VivoAdManager {
    private static final String TAG = "VivoAdManager";
    private static final VivoAdManager instance = new VivoAdManager();

    private String mediaId = "";

    private VivoAdManager() {
    }

    public static VivoAdManager getInstance() {
        return instance;
    }

    /**
     * Keeps mediaId, replacing any earlier one.
     */
    public void init(Application application, String mediaId) {
        Log.i(TAG, "init: " + mediaId);
        this.mediaId = mediaId;
    }

    /**
     * The media id from the last init; empty before init.
     */
    public String getMediaId() {
        return mediaId;
    }
}
