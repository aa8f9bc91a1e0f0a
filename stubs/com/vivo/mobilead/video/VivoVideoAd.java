/*
 * Stand-in for the vivo ad SDK: one rewarded video ad. loadAd answers on the main looper, with a
 * failure while VivoAdManager holds no media id and otherwise with a VideoAdResponse that plays
 * through this ad's ActivityBridge.
 */
package com.vivo.mobilead.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.VideoAdResponse;
import com.vivo.mobilead.manager.VivoAdManager;

/**
 * A video ad bound to its listener; the activity is not used by this stand-in.
 */
public class VivoVideoAd {
    private static final String TAG = "VivoVideoAd";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VideoAdParams params;
    private final VideoAdListener listener;
    private final ActivityBridge activityBridge;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.params = params;
        this.listener = listener;
        this.activityBridge = new ActivityBridge(listener);
    }

    /**
     * Answers onAdFailed or onAdLoad in a task posted on the main looper.
     */
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(VivoAdManager.getInstance().getMediaId())) {
                    Log.i(TAG, "loadAd failed: " + params.adId);
                    listener.onAdFailed("media id not initialised");
                } else {
                    Log.i(TAG, "loadAd: " + params.adId);
                    listener.onAdLoad(new VideoAdResponse(activityBridge));
                }
            }
        });
    }

    public ActivityBridge getActivityBridge() {
        return activityBridge;
    }
}
