/*
 * Stand-in for the vivo ad SDK: the switch for the SDK's own logging, which only keeps the flag.
 */
package com.vivo.mobilead.util;

/**
 * Keeps whether SDK logging is enabled.
 */
public class VOpenLog {
    private static boolean enableLog = false;

    public static void setEnableLog(boolean enableLog) {
        VOpenLog.enableLog = enableLog;
    }
}
