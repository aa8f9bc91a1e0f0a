/*
 * Stand-in for the vivo ad SDK: the callbacks of one rewarded video ad, from loading to the end
 * of playback.
 */
package com.vivo.ad.video;

/**
 * Receives the load result and the playback events of a VivoVideoAd. Called on the main thread.
 */
public interface VideoAdListener {

    void onAdLoad(VideoAdResponse videoAdResponse);

    void onAdFailed(String reason);

    void onVideoStart();

    void onVideoCompletion();

    void onVideoClose(int position);

    void onVideoCloseAfterComplete();

    void onVideoError(String reason);

    void onFrequency();

    void onNetError(String reason);

    void onRequestLimit();
}
