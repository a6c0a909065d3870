/*
 * Logcat helpers gated by the static debug flag. The flag is false until setDebug, or a direct
 * write to the field, turns it on; info without a tag uses the tag maya_m.
 */
package com.zalrinex.sdk.m.utils;

import android.util.Log;

/**
 * Logs only while debug is on.
 */
public class LogUtils {
    public static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void info(String msg) {
        info("maya_m", msg);
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
