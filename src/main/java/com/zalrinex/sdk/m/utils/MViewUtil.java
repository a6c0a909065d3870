/*
 * Shows a system exit-confirmation AlertDialog. The confirm button calls the callback's onSuccess
 * and the cancel button calls onFail with "exit_cancel". Because the dialog is not cancelable, the
 * back key cannot close it, so the user must press one of the two buttons.
 */
package com.zalrinex.sdk.m.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zalrinex.sdk.framework.interfaces.ResultCallback;

public class MViewUtil {

    /**
     * The plain Android exit dialog, used while the platform is not ready.
     */
    public static void showAndoridExit(Context context, final ResultCallback callback) {
        new AlertDialog.Builder(context).setTitle("退出游戏").setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSuccess();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onFail("exit_cancel");
                    }
                })
                .setCancelable(false).show();
    }
}
