/*
 * Shows a short "logged in" banner that slides down from above over 300 ms, stays until 1300 ms
 * after show, slides back up over 300 ms and then dismisses itself, with no callback to the
 * caller. Sizing follows the same rule as the auto-login banner: 60% or 90% of the screen width,
 * depending on orientation, and 13% of that width as height. All timing runs through one Handler.
 * Its what 0 message starts the slide-out and queues what 1, which dismisses. dismiss clears the
 * Handler, so closing the dialog early stops the pending steps.
 */
package com.zalrinex.sdk.app.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrinex.sdk.framework.utils.CommonUtil;

public class AutoLoginSuccessDialog extends Dialog {

    private LinearLayout contentLayout;

    private Context context;

    private int contentOffsetX;
    private int contentOffsetY;
    private int height;
    private int width;

    /**
     * Multiplies the 300 ms gap between the start of the slide-out and the dismiss.
     */
    private int delayFactor = 1;

    private TextView nameText;


    /**
     * The display size is taken once here and used by onCreate for the banner size.
     */
    public AutoLoginSuccessDialog(Context context) {
        super(context);
        this.context = context;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getContext().setTheme(CommonUtil.getResourcesID("maya_logindialog_theme", "style", context));
        this.setContentView(CommonUtil.getResourcesID("maya_login_auto_success_new", "layout", context));

        contentLayout = (LinearLayout) findViewById(CommonUtil.getResourcesID("mContent", "id", context));

        LinearLayout.LayoutParams params;
        // Example in portrait with a width of 720: the banner is 648 px wide and
        // (int)(0.9*720*0.13) = 84 px tall.
        if (CommonUtil.isScreenLandscape(context)) {
            params = new LinearLayout.LayoutParams((int) (width * 0.6),
                    (int) (0.6 * width * 0.13));
            contentOffsetX = (int) (width * 0.6) / 2;
            contentOffsetY = (int) (0.6 * width * 0.13) / 2;
        } else {
            params = new LinearLayout.LayoutParams((int) (width * 0.9),
                    (int) (0.9 * width * 0.13));
            contentOffsetX = (int) (width * 0.9);
            contentOffsetY = (int) (0.9 * width * 0.13) / 2;

        }
        params.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.setLayoutParams(params);

        // The slide-in runs when the dialog has been shown, not in onCreate.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                slideIn(contentLayout, context);
            }
        });

        nameText = (TextView) findViewById(CommonUtil.getResourcesID("login_auto_success_name", "id", context));

    }

    /**
     * A null or empty name is ignored. nameText is only looked up in onCreate, so this must be
     * called after the first show to have any effect.
     */
    public void setName(CharSequence name) {
        if (TextUtils.isEmpty(name)) return;
        if (nameText != null) {
            nameText.setText(name);
        }

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    slideOut(contentLayout, context);
                    // Total on-screen time is 1300 + 300 = 1600 ms from show to dismiss.
                    this.sendEmptyMessageDelayed(1, 300 * delayFactor);
                    break;

                case 1:
                    dismiss();
                    break;
            }
        }
    };

    @Override
    public void show() {
        // The countdown starts when show is called, before the window appears.
        this.handler.sendEmptyMessageDelayed(0, 1300);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing all callbacks and messages means an early dismiss, or the what 1 step itself,
        // leaves nothing queued to run on a closed dialog.
        handler.removeCallbacksAndMessages(null);
    }

    private void slideIn(View view, Context context) {
        // Starts shifted up by the view's bottom coordinate, so it begins fully above its parent
        // and ends at its laid-out position.
        TranslateAnimation anim = new TranslateAnimation(0, 0, -view.getBottom(), 0);
        anim.setDuration(300);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    private void slideOut(View view, Context context) {
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -view.getBottom());
        anim.setDuration(300);
        anim.setFillAfter(true);
        view.startAnimation(anim);

    }
}
