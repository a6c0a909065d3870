/*
 * A non-cancelable dialog whose maya_dialog_theme style and maya_splash layout are resolved by
 * name at construction. showPicture hides the loading view, shows the picture view and, after
 * PICTURE_MILLIS, calls the callback's onEnd. The Handler runs that call on the thread that built
 * the dialog. The callback is read when the delay ends, so it can still be set after showPicture;
 * if none is set by then, onEnd is skipped.
 */
package com.zalrinex.sdk.m.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.zalrinex.sdk.framework.utils.CommonUtil;

/**
 * Splash shown while the SDK starts: first a loading view, then, where the settings ask for it,
 * the splash picture, which ends after a short delay.
 */
public class SplashDialog extends Dialog {
    /**
     * 1000 ms, so the picture stays for one second before onEnd.
     */
    private static final int PICTURE_MILLIS = 1000;
    private SplashCallback splashCallback;
    private final Handler handler = new Handler();

    public interface SplashCallback {
        void onEnd();
    }

    public SplashDialog(Context context) {
        super(context, CommonUtil.getResourcesID("maya_dialog_theme", "style", context));
        setContentView(CommonUtil.getResourcesID("maya_splash", "layout", context));
        setCancelable(false);
    }

    public void showPicture() {
        findViewById(CommonUtil.getResourcesID("maya_splash_loading", "id", getContext())).setVisibility(View.GONE);
        findViewById(CommonUtil.getResourcesID("maya_splash_picture", "id", getContext())).setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (splashCallback != null) {
                    splashCallback.onEnd();
                }
            }
        }, PICTURE_MILLIS);
    }

    public SplashCallback getSplashCallback() {
        return splashCallback;
    }

    public void setSplashCallback(SplashCallback splashCallback) {
        this.splashCallback = splashCallback;
    }
}
