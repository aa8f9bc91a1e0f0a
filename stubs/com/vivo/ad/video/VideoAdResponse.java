/*
 * Stand-in for the vivo ad SDK: a loaded rewarded video that can be played once, through the
 * ActivityBridge of the ad it belongs to.
 */
package com.vivo.ad.video;

import android.app.Activity;
import android.util.Log;

/**
 * The loaded material of one video ad.
 */
public class VideoAdResponse {
    private static final String TAG = "VideoAdResponse";

    private final ActivityBridge activityBridge;

    public VideoAdResponse(ActivityBridge activityBridge) {
        this.activityBridge = activityBridge;
    }

    /**
     * Plays the video: onVideoStart at once, the end after ActivityBridge.VIDEO_LENGTH_MS.
     */
    public void playVideoAD(Activity activity) {
        Log.i(TAG, "playVideoAD: " + activity);
        activityBridge.play();
    }
}
