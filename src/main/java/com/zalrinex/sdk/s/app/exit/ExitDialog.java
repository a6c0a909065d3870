/*
 * Builds the exit prompt: a dialog with forum, gift and exit buttons, plus an ad banner that
 * appears only once an image from a configured address has loaded. The constructor records the
 * screen size, and onCreate applies the theme, inflates the layout by resource name, sizes the
 * content box from that width and wires the click listeners. The exitClicked flag links the exit
 * button to the dismiss listener, so leaving through the exit button reports callback.exit() while
 * any other dismissal reports callback.close().
 */
package com.zalrinex.sdk.s.app.exit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrinex.sdk.framework.utils.CommonUtil;
import com.zalrinex.sdk.framework.utils.ImageUtil;
import com.zalrinex.sdk.framework.utils.ToastUtil;
import com.zalrinex.sdk.s.core.config.SdkUrlConfig;
import com.zalrinex.sdk.s.core.helper.UrlOpener;

public class ExitDialog extends Dialog {
	private int screenWidth, screenHeight;
	private Context context;
	private ExitCallBack callback;
	private ImageView bgImage, starLogo;
	private ImageButton bbsButton, giftButton;
	private Button exitButton;
	private RelativeLayout adLayout;
	private RelativeLayout contentLayout;
	private boolean exitClicked;

	/**
	 * Screen size is read once here and stored, so the dialog keeps these values even if the
	 * display later changes size or orientation.
	 */
	public ExitDialog(Context context,ExitCallBack callback) {
		super(context);
		this.context = context;
		this.callback = callback;
		final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics); // 获取 显示尺寸
		screenWidth = outMetrics.widthPixels; // 得到宽度
		screenHeight = outMetrics.heightPixels; // 得到高度
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied to the dialog's context before setContentView, so the inflated
		// layout can resolve its attributes against that theme.
		getContext().setTheme(CommonUtil.getResourcesID("maya_dialog_theme", "style", context));
		setContentView(CommonUtil.getResourcesID("maya_dialog_exitgame", "layout", context));
		initViews();
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Any dismissal that did not come from the exit button, such as back or a tap
				// outside, is reported as close; the exit path has already called exit() itself.
				if(!exitClicked){
					callback.close();
				}
			}
		});
	}

	/**
	 * 获取控件
	 */
	private void initViews() {
		
		contentLayout = (RelativeLayout) findViewById(CommonUtil.getResourcesID("mContent", "id", context));
		FrameLayout.LayoutParams mLayoutParams = null;
		if(CommonUtil.isScreenLandscape(context)){
			// Height is always 0.7 of the box width, which gives a 10:7 box. For example, a 1920
			// px wide landscape screen gives 1152 x 806, and a 1080 px wide portrait screen gives
			// 972 x 680.
			mLayoutParams = new FrameLayout.LayoutParams((int)(screenWidth*0.6), (int)(screenWidth*0.6*0.7));
		}else{
			mLayoutParams = new FrameLayout.LayoutParams((int)(screenWidth*0.9), (int)(screenWidth*0.9*0.7));
		}
		mLayoutParams.gravity = Gravity.CENTER; 
		contentLayout.setLayoutParams(mLayoutParams);
		
		starLogo = (ImageView) findViewById(CommonUtil.getResourcesID("exitdialog_starlogo", "id", context));
		bgImage = (ImageView) findViewById(CommonUtil.getResourcesID("exitdialog_bg", "id", context));
		bbsButton = (ImageButton) findViewById(CommonUtil.getResourcesID("exitdialog_bbsbtn", "id", context));
		giftButton = (ImageButton) findViewById(CommonUtil.getResourcesID("exitdialog_giftbtn", "id", context));
		exitButton = (Button) findViewById(CommonUtil.getResourcesID("exitdialog_exitbtn", "id", context));
		adLayout = (RelativeLayout) findViewById(CommonUtil.getResourcesID("exitdialog_ad_view", "id", context));

		// With no ad image URL, no load is started and adLayout keeps the visibility set in the
		// layout file. A failed load is ignored, which has the same result.
		if (!TextUtils.isEmpty(SdkUrlConfig.exitAdImageUrl)) {
			ImageUtil imageLoader = new ImageUtil(context);
			imageLoader.loadImage(SdkUrlConfig.exitAdImageUrl, new ImageUtil.ImageCallback() {
				@Override
				public void onFail(String messageString) {

				}

				@Override
				public void onSuccess(Bitmap bitmap, String from) {
					// The banner container is made visible only at this point, once a bitmap is in
					// hand.
					adLayout.setVisibility(View.VISIBLE);
					bgImage.setImageBitmap(bitmap);
				}
			});
		}
		// 控件的点击事件
		bgImage.setOnClickListener(new BannerClickListener());
		bbsButton.setOnClickListener(new BbsClickListener());
		giftButton.setOnClickListener(new GiftClickListener());
		exitButton.setOnClickListener(new ExitClickListener());
	}

	private void showToast(String message) {
		ToastUtil.showToast(context, message);
	}

	/**
	 * 
	 * @说明 退出游戏按钮点击监听
	 */
	class ExitClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The flag must be set before dismiss(), because dismissing runs the dismiss listener,
			// which checks it to avoid also calling close().
			exitClicked = true;
			callback.exit();
			dismiss();
		}
	}

	/**
	 * 
	 * @说明 礼包按钮点击监听
	 */
	class GiftClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// An empty gift URL shows a toast instead of opening a page, so the button always
			// responds.
			if (TextUtils.isEmpty(SdkUrlConfig.giftUrl)) {
				showToast("建设中，尽情期待");
			} else {
				UrlOpener.openUrl(context, SdkUrlConfig.giftUrl);
			}
		}
	}

	/**
	 * 
	 * @说明 官方论坛按钮点击监听
	 */
	class BbsClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (TextUtils.isEmpty(SdkUrlConfig.bbsUrl)) {
				showToast("论坛建设中，尽情期待");
			} else {
				UrlOpener.openUrl(context, SdkUrlConfig.bbsUrl);
			}
		}
	}

	/**
	 * 
	 * @说明 banner点击监听
	 */
	class BannerClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A banner click with no link URL does nothing.
			if (!TextUtils.isEmpty(SdkUrlConfig.exitAdLinkUrl)) {
				UrlOpener.openUrl(context, SdkUrlConfig.exitAdLinkUrl);
			}
		}
	}

	/**
	 * 退出游戏回调接口
	 * 
	 */
	public interface ExitCallBack {
		/**
		 * exit() is called only from the exit button, and close() only when the dialog is
		 * dismissed any other way.
		 */
		void exit();
		void close();
	}
}
