/*
 * Checks AdUnifyManager's reward ads under Robolectric: the manifest settings read at app start,
 * the pairing of loads and shows, failures, and how pause, resume and the back key act on a
 * playing ad. One Recorder serves as both load and status listener and logs each callback by name
 * into events, so each test compares a single ordered list. The main looper is advanced by hand,
 * so a playing ad ends only when the test moves the clock by its video length.
 */
package com.dalretra.adunify;

import android.app.Activity;
import android.os.Looper;

import com.dalretra.adunify.reward.IRewardAdListener;
import com.dalretra.adunify.reward.IRewardAdStatusListener;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.mobilead.manager.VivoAdManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdUnifyTest {
    private final AdUnifyManager ads = AdUnifyManager.getInstance();
    /**
     * Built through resume; JUnit creates a new test instance, and so a new activity, for each
     * test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private final Recorder recorder = new Recorder();

    /** Each test's media id must come from its own app start, not from an earlier test's. */
    @After
    public void clearMediaId() {
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "");
    }

    @Test
    public void appStartInitialisesTheAdSdkWithTheManifestSettings() {
        // Expects the app start to have given the manifest's media id to the ad SDK, and the
        // manager to expose the same value.
        assertEquals("media0000000001", VivoAdManager.getInstance().getMediaId());
        assertEquals("media0000000001", ads.getParameter("VIVO_AD_MEDIA_ID", ""));
        // The fallback is true, so false can only come from the setting itself.
        assertFalse(ads.getBooleanParameter("VIVO_AD_DEBUG", true));
    }

    @Test
    public void eachShowPlaysOneLoadedAdThroughToItsReward() {
        // Two loads are queued before any show; idle(0) then runs the posted load callbacks
        // without advancing time.
        ads.loadRewardAd(activity, "reward", recorder);
        ads.loadRewardAd(activity, "reward", recorder);
        idle(0);
        for (int i = 0; i < 2; i++) {
            ads.showRewardAd(activity, "reward", recorder);
            // Advancing by one video length plays the shown ad to its end, giving completed,
            // reward and closed in that order.
            idle(ActivityBridge.VIDEO_LENGTH_MS);
        }
        // The third show finds no loaded ad left and reports error.
        ads.showRewardAd(activity, "reward", recorder);
        assertEquals(Arrays.asList("loaded", "loaded",
                "show", "completed", "reward", "closed",
                "show", "completed", "reward", "closed", "error"), events);
    }

    @Test
    public void showWithNothingLoadedAndLoadWithoutIdFail() {
        ads.showRewardAd(activity, "reward", recorder);
        // An empty id makes the load fail; the expected order puts the show's error before the
        // load's failure.
        ads.loadRewardAd(activity, "", recorder);
        idle(0);
        assertEquals(Arrays.asList("error", "failed"), events);
    }

    @Test
    public void pauseHoldsAndResumeFinishesThePlayingAdWhileBackGoesToIt() {
        // Pause and resume with no ad playing change nothing, and back is not consumed.
        ads.onPause(activity);
        ads.onResume(activity);
        assertFalse(ads.onBackPressed(activity));
        ads.loadRewardAd(activity, "reward", recorder);
        idle(0);
        ads.showRewardAd(activity, "reward", recorder);
        // While an ad plays, the back key is consumed by the ad layer.
        assertTrue(ads.onBackPressed(activity));
        ads.onPause(activity);
        // Paused, even twice the video length does not finish the ad.
        idle(2 * ActivityBridge.VIDEO_LENGTH_MS);
        assertEquals(Arrays.asList("loaded", "show"), events);
        ads.onResume(activity);
        // After resume one more video length completes it, and back is no longer consumed.
        idle(ActivityBridge.VIDEO_LENGTH_MS);
        assertEquals(Arrays.asList("loaded", "show", "completed", "reward", "closed"), events);
        assertFalse(ads.onBackPressed(activity));
    }

    private static void idle(long millis) {
        // Runs the main looper's tasks that fall due within the given time, moving its clock
        // forward.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    private class Recorder implements IRewardAdListener, IRewardAdStatusListener {
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdFailed(int code, String message) { events.add("failed"); }
        @Override public void onAdShow() { events.add("show"); }
        @Override public void onAdCompleted() { events.add("completed"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onAdReward() { events.add("reward"); }
        @Override public void onAdError(int code, String message) { events.add("error"); }
    }
}
