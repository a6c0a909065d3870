/*
 * Writes debug logs under a fixed tag; each getInstance call makes a new logger.
 */
package com.game.sdk.util;

import android.util.Log;

public class LogUtil {
    private final String tag;

    private LogUtil(String tag) {
        this.tag = tag;
    }

    public static LogUtil getInstance(String tag) {
        return new LogUtil(tag);
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }
}
