/*
 * Builds the panel of the floating menu, with entries for user center, messages, gift, customer
 * service, forum, more games and account switch. On construction it inflates its layout into
 * itself and looks up each entry. Each web entry is shown only when both its FloatPrefs toggle is
 * on and its URL in SdkUrlConfig is non-empty; the switch entry is shown only when the config flag
 * equals "1". One shared click listener tells the entries apart by identity and opens the matching
 * URL through UrlOpener, or starts the account switch through SdkAppManager. Building the panel
 * also calls menuState.clearNewMessage().
 */
package com.zalrinex.sdk.s.app.floatwindow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalrinex.sdk.framework.utils.CommonUtil;
import com.zalrinex.sdk.s.app.SdkAppManager;
import com.zalrinex.sdk.s.core.SdkGlobals;
import com.zalrinex.sdk.s.core.config.SdkUrlConfig;
import com.zalrinex.sdk.s.core.config.SdkConfig;
import com.zalrinex.sdk.s.core.helper.UrlOpener;

/**
 * 
 * @说明 悬浮菜单面板
 * 
 */
public class FloatMenuView extends LinearLayout {
	/**
	 * 单例变量
	 */
	private static FloatMenuView instance = null;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 页面交互偏好设置
	 */
	private FloatPrefs menuState;
	/**
	 * 用户中心布局
	 */
	private RelativeLayout userLayout;
	/**
	 * 消息布局
	 */
	private RelativeLayout msgLayout;
	/**
	 * bbs布局
	 */
	private RelativeLayout bbsLayout;
	/**
	 * 礼包布局
	 */
	private RelativeLayout giftLayout;
	/**
	 * 客服布局
	 */
	private RelativeLayout csLayout;
	/**
	 * 切换账号布局
	 */
	private RelativeLayout changeUserLayout;
	/**
	 * 更多游戏布局
	 */
	private RelativeLayout gameLayout;
	/**
	 * 跟布局
	 */
	private View rootView;

	/**
	 * Each entry is a separate view, so at most one of these independent if blocks matches a given
	 * click. The empty-URL toasts are a fallback for entries that were visible when initViews ran,
	 * since visibility is not re-checked here.
	 */
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == userLayout) {
				if (TextUtils.isEmpty(SdkUrlConfig.userCenterUrl)) {
					showToast(CommonUtil.getStringByName("maya_tips_url_not_exit", context));
				} else {
					UrlOpener.openUrl(context, SdkUrlConfig.userCenterUrl);
				}
			}
			if (v == msgLayout) {
				if (TextUtils.isEmpty(SdkUrlConfig.messageUrl)) {
					showToast(CommonUtil.getStringByName("maya_tips_url_not_exit", context));
				} else {
					UrlOpener.openUrl(context, SdkUrlConfig.messageUrl);
				}
			}
			if (v == giftLayout) {
				if (TextUtils.isEmpty(SdkUrlConfig.giftUrl)) {
					showToast(CommonUtil.getStringByName("maya_tips_url_not_exit", context));
				} else {
					UrlOpener.openUrl(context, SdkUrlConfig.giftUrl);
				}
			}
			if (v == csLayout) {
				if (TextUtils.isEmpty(SdkUrlConfig.customerServiceUrl)) {
					showToast(CommonUtil.getStringByName("maya_tips_url_not_exit", context));
				} else {
					UrlOpener.openUrl(context, SdkUrlConfig.customerServiceUrl);
				}
			}
			if (v == bbsLayout) {
				if (TextUtils.isEmpty(SdkUrlConfig.bbsUrl)) {
					showToast(CommonUtil.getStringByName("maya_tips_url_not_exit", context));
				} else {
					UrlOpener.openUrl(context, SdkUrlConfig.bbsUrl);
				}
			}
			if (v == gameLayout) {
				if (TextUtils.isEmpty(SdkUrlConfig.moreGamesUrl)) {
					showToast(CommonUtil.getStringByName("maya_tips_url_not_exit", context));
				} else {
					UrlOpener.openUrl(context, SdkUrlConfig.moreGamesUrl);
				}
			}
			if (v == changeUserLayout) {
				// Switching needs both a registered switch callback and a stored game context,
				// checked in that order. The first one missing decides which toast is shown, and
				// userSwitch is called only when both are present.
				if (SdkGlobals.userSwitchCallback == null) {
					Toast.makeText(context, CommonUtil.getStringByName("maya_tips_switch_no_callback", context), Toast.LENGTH_SHORT).show();
				} else if (SdkGlobals.gameContext == null) {
					Toast.makeText(context, CommonUtil.getStringByName("maya_tips_need_context", context), Toast.LENGTH_SHORT).show();
				} else {
					SdkAppManager.getInstance().userSwitch(context, SdkGlobals.userSwitchCallback);
				}
			}
		}

	};

	/**
	 * 构造方法 
	 * 赋值上下文 
	 * 加载布局 
	 * 初始化控件内容
	 */
	public FloatMenuView(Context context) {
		// getPopWindow must run before initViews, because initViews looks up every entry through
		// rootView.
		super(context);
		this.context = context;
		getPopWindow();
		initViews();
	}

	public FloatMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getPopWindow();
		initViews();
	}

	/**
	 * 获取弹出窗口
	 */
	public View getPopWindow() {
		// The layout is inflated once, with this view as its parent, so the menu content becomes
		// this view's children. The returned root is the view itself, and later calls reuse it.
		if (rootView == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = mLayoutInflater.inflate(getResourceId("maya_float_popwindow", "layout", context), this);
		}
		return rootView;
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		menuState = new FloatPrefs(context);
		userLayout = (RelativeLayout) rootView.findViewById(getResourceId("maya_float_user", "id", context));
		msgLayout = (RelativeLayout) rootView.findViewById(getResourceId("maya_float_msg", "id", context));
		giftLayout = (RelativeLayout) rootView.findViewById(getResourceId("maya_float_gift", "id", context));
		csLayout = (RelativeLayout) rootView.findViewById(getResourceId("maya_float_cs", "id", context));
		bbsLayout = (RelativeLayout) rootView.findViewById(getResourceId("maya_float_bbs", "id", context));
		gameLayout = (RelativeLayout) rootView.findViewById(getResourceId("maya_float_game", "id", context));
		changeUserLayout = (RelativeLayout) rootView.findViewById(getResourceId("maya_float_changeuser", "id", context));
		
		// Putting the constant first means a null flag hides the switch entry instead of throwing.
		// Any value other than "1" hides it too.
		if("1".equals(SdkConfig.getUserSwitchFlag(context))) {
			changeUserLayout.setVisibility(View.VISIBLE);
		}else {
			changeUserLayout.setVisibility(View.GONE);
		}
		
		// Both conditions are needed. A toggle that is on still hides the entry when its URL is
		// empty, and a configured URL is hidden when the toggle is off.
		if (menuState.isUserCenterEnabled() && !TextUtils.isEmpty(SdkUrlConfig.userCenterUrl)) {
			userLayout.setVisibility(View.VISIBLE);
		} else {
			userLayout.setVisibility(View.GONE);
		}

		if (menuState.isMessageEnabled() && !TextUtils.isEmpty(SdkUrlConfig.messageUrl)) {
			msgLayout.setVisibility(View.VISIBLE);
		} else {
			msgLayout.setVisibility(View.GONE);
		}

		if (menuState.isGiftEnabled() && !TextUtils.isEmpty(SdkUrlConfig.giftUrl)) {
			giftLayout.setVisibility(View.VISIBLE);
		} else {
			giftLayout.setVisibility(View.GONE);
		}

		if (menuState.isCustomerServiceEnabled() && !TextUtils.isEmpty(SdkUrlConfig.customerServiceUrl)) {
			csLayout.setVisibility(View.VISIBLE);
		} else {
			csLayout.setVisibility(View.GONE);
		}

		if (menuState.isBbsEnabled() && !TextUtils.isEmpty(SdkUrlConfig.bbsUrl)) {
			bbsLayout.setVisibility(View.VISIBLE);
		} else {
			bbsLayout.setVisibility(View.GONE);
		}

		if (menuState.isMoreGamesEnabled() && !TextUtils.isEmpty(SdkUrlConfig.moreGamesUrl)) {
			gameLayout.setVisibility(View.VISIBLE);
		} else {
			gameLayout.setVisibility(View.GONE);
		}

		// The switch entry gets the listener even while hidden; a GONE view cannot be tapped, so
		// this has no effect until it is shown.
		userLayout.setOnClickListener(clickListener);
		msgLayout.setOnClickListener(clickListener);
		giftLayout.setOnClickListener(clickListener);
		csLayout.setOnClickListener(clickListener);
		bbsLayout.setOnClickListener(clickListener);
		gameLayout.setOnClickListener(clickListener);
		changeUserLayout.setOnClickListener(clickListener);

		// Runs last, after visibility is set. It is called on every construction of the panel, not
		// on any click.
		menuState.clearNewMessage();
	}

	/**
	 * 显示一个Toast
	 * 
	 * @param message
	 */
	private void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	
	/**
	 * A one-line pass-through to CommonUtil.getResourcesID, which resolves resources by name and
	 * type.
	 */
	private int getResourceId(String name, String from, Context context) {
		return CommonUtil.getResourcesID(name, from, context);
	}
}
