/*
 * Shows an auto-login banner that slides down from above, stays for 1700 ms, slides back up over
 * 200 ms, and then reports completion through AutoLoginListener.autoEnd and dismisses itself. The
 * banner is sized from the screen width read in the constructor: 60% of it in landscape and 90% in
 * portrait, with a height of 13% of that width. The switch button ends the sequence early. It
 * dismisses the dialog, drops the queued messages so autoEnd never fires, and calls clickSwitch
 * instead. The listener is used without a null check, so it must be set before either path runs.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrinex.sdk.framework.utils.CommonUtil;

public class AutoLoginDialog extends Dialog {

    private LinearLayout contentLayout;

    private Context context;

    private int contentOffsetX;
    private int contentOffsetY;
    private int height;
    private int width;

    /**
     * Scales the gap between the start of the slide-out and autoEnd; at 1 the gap is 200 ms, the
     * same length as the slide animation.
     */
    private int delayFactor = 1;

    private AutoLoginListener listener;

    private TextView nameText;

    private Button switchButton;

    public interface AutoLoginListener {
        public void autoEnd();

        public void clickSwitch();
    }

    /**
     * Reads the full display size in pixels once, so onCreate sizes the banner for the display as
     * it was when the dialog was constructed.
     */
    public AutoLoginDialog(Context context) {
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

        this.getContext().setTheme(CommonUtil.getResourcesID("maya_dialog_theme_main", "style", context));
        this.setContentView(CommonUtil.getResourcesID("maya_login_auto_new", "layout", context));

        contentLayout = (LinearLayout) findViewById(CommonUtil.getResourcesID("mContent", "id", context));

        LinearLayout.LayoutParams params;
        if (CommonUtil.isScreenLandscape(context)) {
            // Example in landscape with a width of 1920: the banner is 1152 px wide and
            // (int)(0.6*1920*0.13) = 149 px tall.
            params = new LinearLayout.LayoutParams((int) (width * 0.6),
                    (int) (0.6 * width * 0.13));
            contentOffsetX = (int) (width * 0.6) / 2;
            contentOffsetY = (int) (0.6 * width * 0.13) / 2;
        } else {
            // Example in portrait with a width of 1080: the banner is 972 px wide and
            // (int)(126.36) = 126 px tall.
            params = new LinearLayout.LayoutParams((int) (width * 0.9),
                    (int) (0.9 * width * 0.13));
            contentOffsetX = (int) (width * 0.9);
            contentOffsetY = (int) (0.9 * width * 0.13) / 2;

        }
        params.gravity = Gravity.CENTER_HORIZONTAL;
        contentLayout.setLayoutParams(params);

        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                slideIn(contentLayout, context);
            }
        });

        nameText = (TextView) findViewById(CommonUtil.getResourcesID("login_auto_name", "id", context));
        switchButton = (Button) findViewById(CommonUtil.getResourcesID("login_auto_switch", "id", context));
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The queued messages are removed right after dismissing, so the pending slide-out
                // and autoEnd never run and only clickSwitch reaches the listener.
                dismiss();
                handler.removeCallbacksAndMessages(null);
                listener.clickSwitch();
            }
        });

    }

    /**
     * A null or empty name keeps the layout's text. nameText only exists after onCreate, which
     * runs on the first show, so earlier calls are silently dropped.
     */
    public void setName(CharSequence name) {
        if (TextUtils.isEmpty(name)) return;
        if (nameText != null) {
            nameText.setText(name);
        }

    }

    /**
     * Two-step timer on the main thread: what 0 starts the slide-out and queues what 1, and what 1
     * notifies the listener and dismisses.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    slideOut(contentLayout, context);
                    // Waits for the slide-out to finish before autoEnd and dismiss, so the banner
                    // is off screen when the dialog goes.
                    this.sendEmptyMessageDelayed(1, 200 * delayFactor);
                    break;

                case 1:
                    listener.autoEnd();
                    dismiss();
                    break;
            }
        }
    };

    public void setListener(AutoLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // The 1700 ms countdown is queued on every call to show, so showing the dialog twice
        // queues two slide-out sequences.
        this.handler.sendEmptyMessageDelayed(0, 1700);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    private void slideIn(View view, Context context) {
        // Moving the view up by its own bottom coordinate puts its bottom edge at the parent's
        // top, so it starts fully hidden and falls into place.
        TranslateAnimation anim = new TranslateAnimation(0, 0, -view.getBottom(), 0);
        anim.setDuration(200);
        // Keeps the end state after the animation; in slideOut this holds the banner off screen
        // until the dismiss 200 ms later.
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    private void slideOut(View view, Context context) {
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -view.getBottom());
        anim.setDuration(200);
        anim.setFillAfter(true);
        view.startAnimation(anim);

    }
}
