/*
 * Shows a centered dialog with a rounded background, sized from the screen width taken at
 * construction. The back key does not close it at once: the key is consumed and the dialog
 * dismisses itself 500 ms later through a Handler. The layout supplies everything else.
 */
package com.zalrinex.sdk.app.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zalrinex.sdk.framework.utils.CommonUtil;
import com.zalrinex.sdk.framework.utils.ToastUtil;

public class BindDialog extends Dialog {
	
	private Context context;

	private FrameLayout contentLayout;
	
	private int width;
	private int height;

	public BindDialog(Context context) {
		super(context);
		this.context = context;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		width = outMetrics.widthPixels;
		height = outMetrics.heightPixels;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getContext().setTheme(CommonUtil.getResourcesID("maya_logindialog_theme", "style", context));
		this.setContentView(CommonUtil.getResourcesID("maya_dialog_bind", "layout", context));
		contentLayout = (FrameLayout) findViewById(CommonUtil.getResourcesID("content", "id", context));

		FrameLayout.LayoutParams params;
		if(CommonUtil.isScreenLandscape(context)) {
			// Height is 65% of the chosen width; in landscape with a width of 1920 that gives 1152
			// x 748 px (0.6*1920*0.65 = 748.8, truncated).
			params = new FrameLayout.LayoutParams((int)(width * 0.6), (int)(0.6 * width * 0.65));
		}else {
			// In portrait with a width of 1080: 972 x 631 px.
			params = new FrameLayout.LayoutParams((int)(width * 0.9), (int)(0.9 * width * 0.65));
		}
		params.gravity = Gravity.CENTER;
		contentLayout.setLayoutParams(params);

		// If the drawable cannot be decoded the layout's own background stays. Otherwise the
		// corners are rounded with a radius of 6 dp converted to pixels.
		Bitmap oldbitmap = BitmapFactory.decodeResource(context.getResources(), CommonUtil.getResourcesID("maya_login_bg_dialog", "drawable", context));
        if (oldbitmap != null) {   
            contentLayout.setBackground(new BitmapDrawable(ToastUtil.createRoundConerImage(oldbitmap, CommonUtil.dip2px(context, 6))));  
        }
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}


	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the default Dialog cancel does not run; closing
		// happens only through the delayed message.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			backHandler.sendEmptyMessageDelayed(0, 500);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * dispatchMessage is overridden rather than handleMessage, so any message on this Handler,
	 * whatever its what, ends in dismiss.
	 */
	private Handler backHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			dismiss();
		}
	};

}
