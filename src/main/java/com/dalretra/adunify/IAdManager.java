package com.dalretra.adunify;

import android.app.Activity;
import android.os.Bundle;

import com.dalretra.adunify.reward.IRewardAdListener;
import com.dalretra.adunify.reward.IRewardAdStatusListener;

/**
 * An ad channel driven by AdUnifyManager. Implementations are created by reflection and must
 * declare a constructor taking one Application.
 */
public interface IAdManager {

    /**
     * Called once from Application.onCreate, in the main process only.
     */
    void init(IParametersProvider parameters);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onDestroy(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    /**
     * @return true if the back key was consumed by an ad
     */
    boolean onBackPressed(Activity activity);

    /**
     * Loads one rewarded video ad for the given ad id.
     */
    void loadRewardAd(Activity activity, String rewardAdId, IRewardAdListener loadListener);

    /**
     * Shows a rewarded video ad that was loaded before for the given ad id.
     */
    void showRewardAd(Activity activity, String rewardAdId, IRewardAdStatusListener showListener);
}
