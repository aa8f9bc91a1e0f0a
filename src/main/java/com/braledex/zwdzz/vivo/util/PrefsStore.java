/*
 * Process-wide singleton over one private SharedPreferences file that holds the protocol-accepted
 * and no-tips flags. The first context passed to getInstance opens the file, and later contexts
 * are ignored.
 */
package com.braledex.zwdzz.vivo.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private static final String PREFS_NAME = "AdSharedPreferences";

    private static final String PREFS_PROTOCOL = "protocol";
    private static final String PREFS_NOTIPS = "notips";
    private static PrefsStore instance;
    private SharedPreferences prefs;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PrefsStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsStore(context);
        }
        return instance;
    }

    private PrefsStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setProtocolAccepted(boolean accepted) {
        // commit writes synchronously, so the value can be read as soon as this returns.
        prefs.edit().putBoolean(PREFS_PROTOCOL, accepted).commit();
    }

    public boolean isProtocolAccepted() {
        // Both flags default to false, so a fresh install always shows the dialog.
        return prefs.getBoolean(PREFS_PROTOCOL, false);
    }

    public void setNoTipsEnabled(boolean enable) {
        prefs.edit().putBoolean(PREFS_NOTIPS, enable).commit();
    }

    public boolean isNoTipsEnabled() {
        return prefs.getBoolean(PREFS_NOTIPS, false);
    }
}
