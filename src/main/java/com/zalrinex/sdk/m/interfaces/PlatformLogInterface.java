package com.zalrinex.sdk.m.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Third-party log hook: results of init, register, login and pay, and the Activity lifecycle.
 */
public interface PlatformLogInterface {
    /**
     * Init takes a context; the other results each take a Bundle of details.
     */
    void onInit(Context context);

    void onRegister(Bundle info);

    void onLogin(Bundle info);

    void onPayFinish(Bundle info);

    /**
     * The lifecycle methods carry no data beyond what the Activity passes.
     */
    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);
}
