/*
 * Reads screen metrics from the default display to get the screen width and to convert dp to
 * pixels.
 */
package com.braledex.zwdzz.vivo.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // With a null context or no window manager, the fresh metrics stay zeroed, so both
        // getScreenWidth and dpToPx return 0.
        DisplayMetrics dm = new DisplayMetrics();
        if (context != null) {
            WindowManager manager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            if (manager != null)
                manager.getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }
    public static float dpToPx(Context context, int dp) {
        // For example, density 2.0 turns 16 dp into 32.0 px.
        return dp * getDisplayMetrics(context).density;
    }
}
