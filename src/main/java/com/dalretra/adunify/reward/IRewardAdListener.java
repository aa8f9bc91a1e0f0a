package com.dalretra.adunify.reward;

/**
 * Result of loading a rewarded video ad.
 */
public interface IRewardAdListener {

    /**
     * The ad is loaded and can be shown.
     */
    void onAdLoaded();

    /**
     * The ad could not be loaded.
     */
    void onAdFailed(int code, String message);
}
