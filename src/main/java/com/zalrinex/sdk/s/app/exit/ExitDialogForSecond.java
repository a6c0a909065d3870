/*
 * Builds an exit dialog that promotes exactly three games, taken in order from the list passed to
 * the constructor, and has a button for leaving the game. The constructor stores the list and the
 * screen size. onCreate inflates the layout, fills each game's icon, name and type, and wires the
 * listeners. Tapping an icon opens that game's URL in the SDK web screen, and the exit button sets
 * exitClicked so the dismiss listener reports exit() rather than close(). The list must hold at
 * least three entries, since indexes 0 to 2 are read both when the dialog is built and on every
 * icon click.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrinex.sdk.framework.utils.CommonUtil;
import com.zalrinex.sdk.framework.utils.ImageUtil;
import com.zalrinex.sdk.framework.web.SdkWebManager;
import com.zalrinex.sdk.s.core.data.bean.GameInfo2;

import java.util.List;

/**
 * 
 * @说明：退出对话框显示固定的三款游戏 实例化时传入回调接口，实现其中退出游戏和关闭窗口的方法
 * 
 */
public class ExitDialogForSecond extends Dialog {
	private int screenWidth, screenHeight;
	private Context context;
	private ExitDialogCallBack callback;
	private List<GameInfo2> games;
	private RelativeLayout contentLayout;
	private ImageView firstGameIcon, secondGameIcon, thirdGameIcon, starLogo;
	private TextView firstGameName, firstGameType, secondGameName, secondGameType, thirdGameName, thirdGameType;
	private Button exitButton;
	private boolean exitClicked;

	/**
	 * The games list is kept by reference, and it is read again later by the click listeners.
	 */
	public ExitDialogForSecond(Context context, List<GameInfo2> games, ExitDialogCallBack callback) {
		super(context);
		this.context = context;
		this.callback = callback;
		this.games = games;
		final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics); // 获取 显示尺寸
		screenWidth = outMetrics.widthPixels; // 得到宽度
		screenHeight = outMetrics.heightPixels; // 得到高度
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getContext().setTheme(CommonUtil.getResourcesID("maya_dialog_theme", "style", context));
		setContentView(CommonUtil.getResourcesID("maya_dialog_exitgame_second", "layout", context));
		initViews();
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The dismiss listener relies on exitClicked so that each dismissal reports
				// exactly one of close() or exit().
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
			// Landscape uses half the screen width, a smaller share than the other exit dialog.
			// For example, 1920 px gives 960 x 672, while portrait at 1080 px gives 972 x 680;
			// height is always 0.7 of the width.
			mLayoutParams = new FrameLayout.LayoutParams((int)(screenWidth*0.5), (int)(screenWidth*0.5*0.7));
		}else{
			mLayoutParams = new FrameLayout.LayoutParams((int)(screenWidth*0.9), (int)(screenWidth*0.9*0.7));
		}
		mLayoutParams.gravity = Gravity.CENTER; 
		contentLayout.setLayoutParams(mLayoutParams);
		
		starLogo = (ImageView) findViewById(CommonUtil.getResourcesID("exitdialog_starlogo", "id", context));
		firstGameIcon = (ImageView) findViewById(CommonUtil.getResourcesID("maya_exitdialog_firstgame_icon", "id", context));
		secondGameIcon = (ImageView) findViewById(CommonUtil.getResourcesID("maya_exitdialog_secondgame_icon", "id", context));
		thirdGameIcon = (ImageView) findViewById(CommonUtil.getResourcesID("maya_exitdialog_thirdgame_icon", "id", context));
		firstGameName = (TextView) findViewById(CommonUtil.getResourcesID("maya_exitdialog_firstgame_gamename", "id",context));
		firstGameType = (TextView) findViewById(CommonUtil.getResourcesID("maya_exitdialog_firstgame_gametype", "id",context));
		secondGameName = (TextView) findViewById(CommonUtil.getResourcesID("maya_exitdialog_secondgame_gamename", "id",context));
		secondGameType = (TextView) findViewById(CommonUtil.getResourcesID("maya_exitdialog_secondgame_gametype", "id",context));
		thirdGameName = (TextView) findViewById(CommonUtil.getResourcesID("maya_exitdialog_thirdgame_gamename", "id",context));
		thirdGameType = (TextView) findViewById(CommonUtil.getResourcesID("maya_exitdialog_thirdgame_gametype", "id",context));
		exitButton = (Button) findViewById(CommonUtil.getResourcesID("exitdialog_exitbtn", "id", context));

		// get(0), get(1) and get(2) throw IndexOutOfBoundsException if the list has fewer than
		// three games, and a null entry fails when its getter is called.
		loadGameIcon(context, games.get(0).getIconUrl(), firstGameIcon);
		loadGameIcon(context, games.get(1).getIconUrl(), secondGameIcon);
		loadGameIcon(context, games.get(2).getIconUrl(), thirdGameIcon);

		firstGameName.setText(games.get(0).getName());
		firstGameType.setText(games.get(0).getType());
		secondGameName.setText(games.get(1).getName());
		secondGameType.setText(games.get(1).getType());
		thirdGameName.setText(games.get(2).getName());
		thirdGameType.setText(games.get(2).getType());

		// 监听器
		firstGameIcon.setOnClickListener(new FirstGameClickListener());
		secondGameIcon.setOnClickListener(new SecondGameClickListener());
		thirdGameIcon.setOnClickListener(new ThirdGameClickListener());
		exitButton.setOnClickListener(new ExitClickListener());

	}

	/**
	 * 设置gameIcon 图
	 * 
	 * @param context
	 * @param url
	 * @param imageView
	 */
	private void loadGameIcon(Context context, String url, final ImageView imageView) {
		// An empty URL starts no load, so the icon keeps whatever image the layout gives it. A
		// failed load hides the icon instead. Each call makes its own ImageUtil, so the three
		// icons load independently.
		if (!TextUtils.isEmpty(url)) {
			ImageUtil imageLoader = new ImageUtil(context);
			imageLoader.loadImage(url, new ImageUtil.ImageCallback() {

				@Override
				public void onSuccess(Bitmap bitmap, String from) {
					imageView.setImageBitmap(bitmap);
				}

				@Override
				public void onFail(String message) {
					// GONE removes the icon from layout rather than leaving a blank space; the
					// game's name and type text stay shown.
					imageView.setVisibility(View.GONE);

				}
			});
		}
	}

	/**
	 * 
	 * @说明 退出游戏按钮点击监听
	 */
	class ExitClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Set before dismiss() so the dismiss listener sees it and skips close().
			exitClicked = true;
			callback.exit();
			dismiss();
		}
	}

	/**
	 * 
	 * @说明 第三个image点击监听
	 */
	class ThirdGameClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A game with an empty URL has an icon that ignores taps. The list entry is read again
			// at each click, not captured when the dialog is built.
			if (!TextUtils.isEmpty(games.get(2).getUrl())) {
				SdkWebManager.showWebActivity(context, games.get(2).getUrl());
			}
		}
	}

	/**
	 * 
	 * @说明 第二个image点击监听
	 */
	class SecondGameClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (!TextUtils.isEmpty(games.get(1).getUrl())) {
				SdkWebManager.showWebActivity(context, games.get(1).getUrl());
			}
		}
	}

	/**
	 * 
	 * @说明 第一个image点击监听
	 */
	class FirstGameClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (!TextUtils.isEmpty(games.get(0).getUrl())) {
				SdkWebManager.showWebActivity(context, games.get(0).getUrl());
			}
		}
	}

	/**
	 * 退出游戏回调接口
	 * 
	 */
	public interface ExitDialogCallBack {
		void close();
		void exit();
	}

}
