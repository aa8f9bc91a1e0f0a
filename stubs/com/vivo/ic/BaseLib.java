/*
 * Stand-in for the vivo ad SDK: the base library's init, which only keeps what it is given.
 */
package com.vivo.ic;

import android.app.Application;

/**
 * Holds the application and the key the base library was initialised with.
 */
public class BaseLib {
    private static Application application;
    private static String key;

    public static void init(Application application, String key) {
        BaseLib.application = application;
        BaseLib.key = key;
    }
}
