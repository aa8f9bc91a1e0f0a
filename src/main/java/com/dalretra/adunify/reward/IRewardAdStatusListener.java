package com.dalretra.adunify.reward;

/**
 * Progress of a rewarded video ad being shown.
 */
public interface IRewardAdStatusListener {

    /**
     * The video started playing.
     */
    void onAdShow();

    /**
     * The video played to its end.
     */
    void onAdCompleted();

    /**
     * The ad was closed.
     */
    void onAdClosed();

    /**
     * The user earned the reward.
     */
    void onAdReward();

    /**
     * The ad could not be shown or failed while playing.
     */
    void onAdError(int code, String message);
}
