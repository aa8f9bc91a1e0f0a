/*
 * Stand-in for the vivo ad SDK: plays a video ad out on the main looper and takes the host
 * activity's pause, resume and back key while it plays.
 */
package com.vivo.ad.video;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

/**
 * Playback state of one video ad. The end of the video is a delayed task on the main looper;
 * pausing removes it and resuming posts it again for the time that was left.
 */
public class ActivityBridge {
    private static final String TAG = "ActivityBridge";

    /**
     * Length of every video, in milliseconds.
     */
    public static final long VIDEO_LENGTH_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VideoAdListener listener;

    private boolean playing = false;
    private boolean paused = false;
    /**
     * Play time left when the end was last posted or the video was paused.
     */
    private long remainingMs;
    /**
     * Uptime at which the end was last posted.
     */
    private long postedAt;

    private final Runnable videoEnd = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "video end");
            playing = false;
            listener.onVideoCompletion();
            listener.onVideoCloseAfterComplete();
        }
    };

    public ActivityBridge(VideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the video: onVideoStart now, the end after VIDEO_LENGTH_MS.
     */
    void play() {
        playing = true;
        paused = false;
        listener.onVideoStart();
        postEnd(VIDEO_LENGTH_MS);
    }

    /**
     * Lets a held video run again for the time it had left.
     */
    public void onResume() {
        if (playing && paused) {
            paused = false;
            postEnd(remainingMs);
        }
    }

    /**
     * Holds a playing video: its end is not delivered until onResume.
     */
    public void onPause() {
        if (playing && !paused) {
            paused = true;
            handler.removeCallbacks(videoEnd);
            remainingMs -= SystemClock.uptimeMillis() - postedAt;
        }
    }

    /**
     * @return true while a video plays, so the back key goes to the ad and not the game
     */
    public boolean onBackPressed() {
        return playing;
    }

    private void postEnd(long delayMs) {
        remainingMs = delayMs;
        postedAt = SystemClock.uptimeMillis();
        handler.postDelayed(videoEnd, delayMs);
    }
}
