/*
 * Shows a toast by handing the text to the framework's ToastUtil.
 */
package com.game.sdk.util;

import android.content.Context;

import com.zalrinex.sdk.framework.utils.ToastUtil;

public class ToastUtils {

    public static void showToast(Context context, String text) {
        ToastUtil.showToast(context, text);
    }
}
