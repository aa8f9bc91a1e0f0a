package com.galsavan.android.utils;

import android.app.Activity;
import android.view.View;

/**
 * 隐藏虚拟按键（导航栏）
 */
public class HideVirtualButtonUtil {

    /**
     * Hides the navigation and status bars in sticky immersive mode: a swipe shows them for a
     * moment, then they hide again.
     */
    public static void hide(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
