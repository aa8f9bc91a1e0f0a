/*
 * Runs the app's cold start once under Robolectric and prints, rather than asserts, the launcher
 * class and the texts and tick state of the latest dialog. The server on port 18801 runs only for
 * this test, because the finally block stops it even when a lookup throws.
 */
package com.braledex.zwdzz.vivo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.braledex.zwdzz.vivo.resource.ResourceIds;

import fusionserver.FusionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts the fusion server stand-in, opens the manifest's launcher
 * activity under Robolectric with the manifest's Application, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Started before the activity is built and stopped in the finally below, so no run leaves
        // the port bound.
        FusionServer.start(18801);
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The launch intent names the launcher only by class name, so it is loaded by
            // reflection and narrowed to Activity; asSubclass throws ClassCastException if the
            // class is not an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start and resume, so the first screen's dialog has been shown
            // once it returns.
            Robolectric.buildActivity(launcher, launch).setup();
            // Null if no dialog was shown, in which case the first text call below throws
            // NullPointerException.
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            System.out.println("Launcher: " + launcher.getName());
            System.out.println("Title: " + text(dialog, ResourceIds.ViewIds.uniform_dialog_title));
            System.out.println("Text: " + text(dialog, ResourceIds.ViewIds.center_content));
            // The tick state prints as [x] when checked and [ ] otherwise.
            System.out.println("Check box: " + text(dialog, ResourceIds.ViewIds.prompt_check_box)
                    + " [" + (((CheckBox) dialog.findViewById(ResourceIds.ViewIds.prompt_check_box)).isChecked() ? "x" : " ") + "]");
            System.out.println("Buttons: [" + text(dialog, ResourceIds.ViewIds.base_okBtn) + "] ["
                    + text(dialog, ResourceIds.ViewIds.base_cancelBtn) + "]");
        } finally {
            FusionServer.stop();
        }
    }

    /**
     * Throws NullPointerException if the dialog has no view with this id, and ClassCastException
     * if the view is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
