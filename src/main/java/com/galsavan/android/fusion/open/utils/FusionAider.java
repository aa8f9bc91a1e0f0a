package com.galsavan.android.fusion.open.utils;

import android.app.Activity;
import android.content.Intent;

import com.galsavan.android.fusion.FusionSDK;

/**
 * 融合辅助工具
 */
public class FusionAider {

    public static boolean isDebugMode() {
        return FusionSDK.getInstance().getSDKParams().getBoolean("fusion_debug_mode");
    }

    /**
     * Starts the app again from its launcher in a fresh task and ends this process.
     */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
