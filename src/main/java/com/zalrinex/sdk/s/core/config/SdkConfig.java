package com.zalrinex.sdk.s.core.config;

import android.content.Context;

import com.zalrinex.sdk.framework.utils.CommonUtil;

/**
 * Float window settings from assets/mayaGame.ini.
 */
public class SdkConfig {

    /**
     * 0-2: left top, middle, bottom; 3-5: right top, middle, bottom.
     */
    public static int getSdkFloatPosition(Context context) {
        // A value that is not a number throws NumberFormatException.
        return Integer.parseInt(CommonUtil.getSettings(context).getProperty("float_position", "0").trim());
    }

    /**
     * "1" shows the switch-account row of the float menu.
     */
    public static String getUserSwitchFlag(Context context) {
        // Null when the setting is absent; any value other than "1" hides the row.
        return CommonUtil.getSettings(context).getProperty("user_switch");
    }
}
