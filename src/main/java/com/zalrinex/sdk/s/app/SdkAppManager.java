/*
 * A lazy singleton created under the class lock; userSwitch does nothing but call onSwitch on the
 * given callback.
 */
package com.zalrinex.sdk.s.app;

import android.content.Context;

import com.zalrinex.sdk.m.interfaces.MLoginCallback;

public class SdkAppManager {
    private static SdkAppManager instance;

    public static synchronized SdkAppManager getInstance() {
        if (instance == null) {
            instance = new SdkAppManager();
        }
        return instance;
    }

    /**
     * Hands the switch-account request to the game's callback.
     */
    public void userSwitch(Context context, MLoginCallback callback) {
        callback.onSwitch();
    }
}
