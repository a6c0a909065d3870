/*
 * Stand-in for the channel's release SDK (its sign-in and billing service), which is not
 * available here. Sign-in opens this project's YXF login screen; billing answers unpaid unless a
 * test's own call sets it to pay; lifecycle calls only log.
 */
package com.yaoyue.release;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.game.sdk.SDKAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.ui.mainUI.LoginPhoneActivity;
import com.yaoyue.release.model.GameInfo;
import com.yaoyue.release.model.GamePayInfo;

public class YYReleaseSDK {
    private static final String TAG = "YYReleaseSDK";
    private static YYReleaseSDK instance;
    private boolean paid;

    public static synchronized YYReleaseSDK getInstance() {
        if (instance == null) {
            instance = new YYReleaseSDK();
        }
        return instance;
    }

    /**
     * For tests only: whether the billing answers paid.
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public void sdkInit(Activity activity, ICallback callback) {
        YXFSDKManager.getInstance(activity);
        callback.initSuccess();
    }

    public void sdkLogin(Activity activity, ICallback callback) {
        SDKAppService.logincallBack = callback;
        activity.startActivity(new Intent(activity, LoginPhoneActivity.class));
    }

    public void doPay(Activity activity, GameInfo gameInfo, GamePayInfo payInfo, ICallback callback) {
        Log.i(TAG, "doPay " + payInfo.cpOrderId + " " + payInfo.money);
        if (paid) {
            callback.paySuccess(payInfo.cpOrderId);
        } else {
            callback.onError(3, "未支付");
        }
    }

    public void onSdkExit(Activity activity, GameInfo gameInfo, ICallback callback) {
        callback.exitSuccess();
    }

    public void onSdkLogOut(Activity activity, GameInfo gameInfo, ICallback callback) {
        callback.logoutSuccess();
    }

    public void createRole(Activity activity, GameInfo gameInfo, ICallback callback) {
        Log.i(TAG, "createRole " + gameInfo.roleName);
        callback.createRoleSuccess();
    }

    public void setGameInfo(Activity activity, GameInfo gameInfo, boolean enterGame, ICallback callback) {
        Log.i(TAG, "setGameInfo " + gameInfo.roleName);
        callback.setGameInfoSuccess("ok");
    }

    public void levelUpdate(Activity activity, GameInfo gameInfo) {
        Log.i(TAG, "levelUpdate " + gameInfo.roleLevel);
    }

    public void onSdkStart(Activity activity) {
        Log.i(TAG, "onSdkStart");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onSdkResume(Activity activity) {
        Log.i(TAG, "onSdkResume");
    }

    public void onSdkPause(Activity activity) {
        Log.i(TAG, "onSdkPause");
    }

    public void onSdkStop(Activity activity) {
        Log.i(TAG, "onSdkStop");
    }

    public void onSdkDestory(Activity activity) {
        Log.i(TAG, "onSdkDestory");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode);
    }
}
