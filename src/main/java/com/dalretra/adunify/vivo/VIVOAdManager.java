/*
 * Adapts the vivo rewarded-video SDK to the IAdManager contract. Each load creates a
 * RewardAdRequest, queues it under its ad ID in rewardRequests and starts the SDK load. The
 * request keeps the SDK response and relays SDK callbacks to the caller's load and show listeners.
 * A show polls the first ready request for that ID, makes it the current request and plays it.
 * Resume, pause and back-press calls are then forwarded to that request's ActivityBridge. The
 * queue map is guarded by synchronizing on this instance.
 */
package com.dalretra.adunify.vivo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dalretra.adunify.IAdManager;
import com.dalretra.adunify.IParametersProvider;
import com.dalretra.adunify.reward.IRewardAdListener;
import com.dalretra.adunify.reward.IRewardAdStatusListener;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.VideoAdResponse;
import com.vivo.ic.BaseLib;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class VIVOAdManager implements IAdManager {
    private static final String logTag = VIVOAdManager.class.getSimpleName();

    private Application application;
    /**
     * Holds the request shown most recently; it is replaced on each successful show and never
     * cleared here, so lifecycle calls keep reaching the last shown ad's bridge until another ad
     * is shown.
     */
    private AtomicReference<RewardAdRequest> currentRequest;
    // 所有奖励请求
    private Map<String, Queue<RewardAdRequest>> rewardRequests = new HashMap<>();

    public VIVOAdManager(Application application) {
        this.application = application;
        currentRequest = new AtomicReference<>(null);
    }

    private static class RewardAdRequest {
        /**
         * Shared by all requests so each one gets a distinct id starting at 1, used only in log
         * lines.
         */
        private static AtomicInteger requestCounter = new AtomicInteger(0);
        private Integer requestId;
        private String rewardAdId;

        /**
         * 激励视频广告
         */
        private VivoVideoAd videoAd;

        /**
         * 激励视频广告加载结果
         */
        private VideoAdResponse adResponse;

        /**
         * Taken from the SDK only when playback starts, so it stays null for requests that were
         * never played.
         */
        private ActivityBridge activityBridge;

        private IRewardAdListener loadListener = null;
        private IRewardAdStatusListener showListener = null;


        @SuppressWarnings({"unused", "RedundantSuppression"})
        private RewardAdRequest() {
        }

        public RewardAdRequest(String rewardAdId) {
            this.requestId = requestCounter.addAndGet(1);
            Log.i(logTag, "# >>> [A] constructor: " + this.requestId);

            this.rewardAdId = rewardAdId;
            this.videoAd = null;

            loadListener = null;
            showListener = null;
        }

        /**
         * 是否有激励广告可以播放
         */
        public boolean isReady() {
            // True only after onAdLoad has delivered a response; a request whose load failed or is
            // still pending is not ready.
            return (videoAd != null) && (adResponse != null);
        }

        public ActivityBridge getActivityBridge() {
            return activityBridge;
        }

        public void loadVideoAd(Activity activity, IRewardAdListener loadListener) {
            Log.i(logTag, "# >>> [A] requestVideoAd: " + requestId + " RewardAdId: " + rewardAdId);
            this.loadListener = loadListener;

            // 第一步：创建AdParam
            VideoAdParams.Builder builder = new VideoAdParams.Builder(this.rewardAdId);

            // 第二步：创建视频对象
            videoAd = new VivoVideoAd(activity, builder.build(), new VideoAdListener() {
                // 广告素材加载成功
                @Override
                public void onAdLoad(VideoAdResponse videoAdResponse) {
                    Log.i(logTag, "# >>> [A] onAdLoad: " + requestId);
                    // Storing the response is what makes isReady true and lets playVideoAd play
                    // this ad.
                    adResponse = videoAdResponse;

                    if (RewardAdRequest.this.loadListener != null) {
                        RewardAdRequest.this.loadListener.onAdLoaded();
                    }
                }

                // 广告加载失败
                @Override
                public void onAdFailed(String msg) {
                    Log.i(logTag, "# >>> [A] onAdFailed: " + requestId + " RewardAdId: " + rewardAdId + " reason: " + msg);
                    if (RewardAdRequest.this.loadListener != null) {
                        RewardAdRequest.this.loadListener.onAdFailed(-1, msg);
                    }
                }

                // 视频开始播放
                @Override
                public void onVideoStart() {
                    Log.i(logTag, "# >>> [A] onVideoStart: " + requestId);
                    if (showListener != null) {
                        showListener.onAdShow();
                    }
                }

                // 视频广告播放完成
                @Override
                public void onVideoCompletion() {
                    Log.i(logTag, "# >>> [A] onVideoCompletion: " + requestId);
                    if (showListener != null) {
                        showListener.onAdCompleted();
                    }
                }

                // The int argument is ignored; closing by this path reports onAdClosed without
                // onAdReward.
                @Override
                public void onVideoClose(int i) {
                    Log.i(logTag, "# >>> [A] onVideoClose: " + requestId);
                    if (showListener != null) {
                        showListener.onAdClosed();
                    }
                }

                // 视频广告播放完成关闭广告
                @Override
                public void onVideoCloseAfterComplete() {
                    Log.i(logTag, "# >>> [A] onVideoCloseAfterComplete: " + requestId);
                    if (showListener != null) {
                        // Reward is reported only here, when the video finished before closing,
                        // and it always precedes onAdClosed.
                        showListener.onAdReward();
                        showListener.onAdClosed();
                    }
                }

                // 视频广告播放失败
                @Override
                public void onVideoError(String msg) {
                    Log.i(logTag, "# >>> [A] onVideoError: " + requestId + " reason: " + msg);
                    if (showListener != null) {
                        showListener.onAdError(-1, msg);
                    }
                }

                // 广告频率控制
                @Override
                public void onFrequency() {
                    // Frequency control, network errors and request limits are all reported to the
                    // load listener as failures with code -1, and none of them sets the response,
                    // so the request stays not ready.
                    Log.i(logTag, "# >>> [A] onFrequency: " + requestId);
                    if (RewardAdRequest.this.loadListener != null) {
                        RewardAdRequest.this.loadListener.onAdFailed(-1, "frequency");
                    }
                }

                // 当前网络异常
                @Override
                public void onNetError(String msg) {
                    Log.i(logTag, "# >>> [A] onNetError: " + requestId);
                    if (RewardAdRequest.this.loadListener != null) {
                        RewardAdRequest.this.loadListener.onAdFailed(-1, msg);
                    }
                }

                // 请求受限
                @Override
                public void onRequestLimit() {
                    Log.i(logTag, "# >>> [A] onRequestLimit: " + requestId);
                    if (RewardAdRequest.this.loadListener != null) {
                        RewardAdRequest.this.loadListener.onAdFailed(-1, "onRequestLimit");
                    }
                }
            });

            // By now requestRewardAd has already queued this request, so it sits in the queue
            // whatever the load outcome.
            videoAd.loadAd();
        }

        public void playVideoAd(Activity activity, IRewardAdStatusListener showListener) {
            Log.i(logTag, "# >>> [A] playVideoAd: " + requestId);
            this.showListener = showListener;

            // Playback needs the stored response; without one the show listener gets an error and
            // no bridge is taken, so lifecycle forwarding for this request does nothing.
            if (adResponse != null) {
                activityBridge = videoAd.getActivityBridge();
                adResponse.playVideoAD(activity);
            } else {
                Log.w(logTag, "# >>> [A] 本地没有广告: " + requestId);
                if (this.showListener != null) {
                    this.showListener.onAdError(-1, "本地没有广告");
                }
            }
        }

        @Override
        protected void finalize() throws Throwable {
            Log.i(logTag, "# >>> [A] finalize: " + requestId);

            super.finalize();
        }
    }

    @Override
    public void init(IParametersProvider parameter) {
        // Missing keys fall back to an empty media ID and to debug logging off.
        String vivoAdMediaId = parameter.getString("VIVO_AD_MEDIA_ID", "");
        boolean vivoAdDebug = parameter.getBoolean("VIVO_AD_DEBUG", false);
        Log.i(logTag, "# >>> [A] VIVO_AD_MEDIA_ID: " + vivoAdMediaId);
        Log.i(logTag, "# >>> [A] VIVO_AD_DEBUG: " + vivoAdDebug);

        VivoAdManager.getInstance().init(application, vivoAdMediaId);
        BaseLib.init(application, "");
        VOpenLog.setEnableLog(vivoAdDebug);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // Only a request that has started playback has a bridge, so before any show this does
        // nothing.
        ActivityBridge bridge = currentActivityBridge();
        if (bridge != null) {
            bridge.onResume();
        }
    }

    @Override
    public void onPause(Activity activity) {
        ActivityBridge bridge = currentActivityBridge();
        if (bridge != null) {
            bridge.onPause();
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Returns the bridge's answer on whether it consumed the back press; with no current
        // bridge the press is not intercepted.
        ActivityBridge bridge = currentActivityBridge();

        if (bridge != null) {
            return bridge.onBackPressed();
        }

        return false;
    }

    /**
     * 加载激励视频广告
     */
    @Override
    public void loadRewardAd(Activity activity, String rewardAdId, IRewardAdListener loadListener) {
        requestRewardAd(activity, rewardAdId, loadListener);
    }

    /**
     * 展示激励视频广告
     */
    @Override
    public void showRewardAd(Activity activity, String rewardAdId, IRewardAdStatusListener showListener) {
        showRewardAdInternal(activity, rewardAdId, showListener);
    }

    /**
     * 请求一个新的激励视频广告
     */
    @SuppressWarnings("SameParameterValue")
    private void requestRewardAd(Activity activity, String rewardAdId, IRewardAdListener loadListener) {
        // An empty or null ID is reported through the listener immediately and nothing is queued;
        // the listener must be non-null here.
        if (TextUtils.isEmpty(rewardAdId)) {
            loadListener.onAdFailed(-1, "广告ID为空");
            return;
        }

        RewardAdRequest request = new RewardAdRequest(rewardAdId);
        enqueueRequest(rewardAdId, request);
        request.loadVideoAd(activity, loadListener);
    }

    /**
     * 展示一个已缓存好的激励视频广告
     */
    @SuppressWarnings("SameParameterValue")
    private void showRewardAdInternal(Activity activity, String rewardAdId, IRewardAdStatusListener showListener) {
        // Example: two loads for ID "A" queue #1 and #2; if #1 failed and #2 loaded, this poll
        // drops #1 and returns #2, leaving the queue empty, so the next show for "A" reports an
        // error.
        RewardAdRequest request = pollReadyRequest(rewardAdId);
        if (request == null) {
            showListener.onAdError(-1, "广告为空、过期或失效");
            return;
        }
        // A new reference object replaces the old one, making this request the target of later
        // resume, pause and back-press forwarding.
        currentRequest = new AtomicReference<>(request);
        request.playVideoAd(activity, showListener);
    }

    /**
     * 缓存一个激励视频广告
     */
    private void enqueueRequest(String rewardAdId, RewardAdRequest request) {
        synchronized (this) {
            // A key mapped to null, which HashMap allows, is removed and replaced by a fresh
            // LinkedList holding this request; otherwise the request is appended, keeping requests
            // in load order.
            if (rewardRequests.containsKey(rewardAdId)) {
                Queue<RewardAdRequest> requests = rewardRequests.get(rewardAdId);
                if (requests != null) {
                    requests.offer(request);
                    return;
                }
            }

            rewardRequests.remove(rewardAdId);
            Queue<RewardAdRequest> requests = new LinkedList<>();
            requests.offer(request);
            rewardRequests.put(rewardAdId, requests);
        }
    }

    /**
     * 队列中弹出一个可以播放的激励视频广告
     */
    private RewardAdRequest pollReadyRequest(String rewardAdId) {
        synchronized (this) {
            Queue<RewardAdRequest> requests = rewardRequests.get(rewardAdId);
            if (requests == null) {
                return null;
            }

            // Requests that are not ready are removed as they are polled and not put back, so a
            // request still loading at this point is discarded even if its load completes later.
            while (requests.size() > 0) {
                RewardAdRequest request = requests.poll();
                if (request.isReady()) {
                    return request;
                }
            }

            return null;
        }
    }

    private ActivityBridge currentActivityBridge() {
        // Returns null when nothing has been shown yet or when the shown request took no bridge.
        RewardAdRequest request = currentRequest.get();
        if (request != null) {
            return request.getActivityBridge();
        }

        return null;
    }
}
