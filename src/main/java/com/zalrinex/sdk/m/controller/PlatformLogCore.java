/*
 * Forwards log events to a PlatformLogger built from the context given at construction. Each
 * method passes its arguments unchanged to the same-named method of that logger, which is held
 * through PlatformLogInterface.
 */
package com.zalrinex.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zalrinex.sdk.m.interfaces.PlatformLogInterface;
import com.zalrinex.sdk.m.platform.PlatformLogger;

/**
 * Hands every log call of the manager on to the platform's logger.
 */
public class PlatformLogCore {
    /**
     * Created once per PlatformLogCore and never replaced, so every call goes to the same logger.
     */
    private final PlatformLogInterface logger;

    /**
     * The context is handed to PlatformLogger here; onInit later receives its own context
     * separately.
     */
    public PlatformLogCore(Context context) {
        logger = new PlatformLogger(context);
    }

    public void onInit(Context context) {
        logger.onInit(context);
    }

    public void onRegister(Bundle info) {
        logger.onRegister(info);
    }

    public void onLogin(Bundle info) {
        logger.onLogin(info);
    }

    public void onPayFinish(Bundle info) {
        logger.onPayFinish(info);
    }

    public void onStart() {
        logger.onStart();
    }

    public void onResume() {
        logger.onResume();
    }

    public void onPause() {
        logger.onPause();
    }

    public void onStop() {
        logger.onStop();
    }

    public void onDestroy() {
        logger.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        logger.onNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration configuration) {
        logger.onConfigurationChanged(configuration);
    }
}
