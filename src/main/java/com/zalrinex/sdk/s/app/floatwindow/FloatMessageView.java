/*
 * Builds the speech-bubble view for the floating window. It shows one line of fixed new-message
 * text, and its background can be switched between left-pointing and right-pointing drawables.
 */
package com.zalrinex.sdk.s.app.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrinex.sdk.framework.utils.CommonUtil;

/**
 * @说明 消息弹窗，弹出的气泡 MessageView
 * 
 */
public class FloatMessageView extends LinearLayout {
	private static FloatMessageView instance = null;
	private Context context;
	private View rootView;
	private TextView messageText;
	private LinearLayout messageLayout;

	public static enum Orientaion {
		LEFT, RIGHT
	}

	public FloatMessageView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public FloatMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * 根据方向设置气泡背景
	 */
	public View setBackgroundForOrientation(Orientaion mOrientaion) {
		// Only LEFT selects the left drawable; RIGHT, and also null, get the right one. The method
		// returns this so the call can be chained.
		if (mOrientaion == Orientaion.LEFT) {
			messageLayout.setBackgroundResource(CommonUtil.getResourcesID("maya_floatbutton_message_left", "drawable",context));
		} else {
			messageLayout.setBackgroundResource(CommonUtil.getResourcesID("maya_floatbutton_message_right","drawable",context));
		}
		return this;
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		if (rootView == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Here the layout id is resolved with getIdentifier against the context's own package,
			// not through CommonUtil. It is inflated with this view as parent, so the bubble
			// content becomes this view's children.
			rootView = mLayoutInflater.inflate(context.getResources().getIdentifier("maya_float_message_view","layout", context.getPackageName()), this);
		}
		messageLayout = (LinearLayout) rootView.findViewById(CommonUtil.getResourcesID("maya_float_message_layout","id", context));
		messageText = (TextView) rootView.findViewById(CommonUtil.getResourcesID("maya_float_message_txt", "id",context));
		// Keeps the message to a single line, so the bubble's height stays fixed.
		messageText.setSingleLine(); // 一行显示
		messageText.setText(CommonUtil.getStringByName("maya_float_window_new_message", context));
	}
}
