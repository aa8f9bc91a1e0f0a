/*
 * Static holder for the Application instance: setApplication stores it, and getApplication returns
 * it, or null before the first set.
 */
package com.braledex.zwdzz.vivo.util;

import android.app.Application;

public final class AppHolder {
    private static Application application;
    private static final byte[] LOCK = new byte[0];

    public static void setApplication(Application application) {
        AppHolder.application = application;
    }

    public static Application getApplication() {
        return AppHolder.application;
    }
}
