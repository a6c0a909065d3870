/*
 * Each public call, from login to lifecycle events, forwards to an overridable m-prefixed hook.
 * The default hooks only log through LogUtils, so they are silent while debug is off. doInit
 * stores the game's MyMsdkCallback, which the pay flow and the login and switch helpers report to,
 * so doInit must come first. userPay first posts the map as JSON to the SDK server's order
 * endpoint, adds order_no_m and order_cch_data from the reply, and only then calls mUserPay.
 * Subclasses turn a server login reply into a Bundle with mLoginSuccess, then route it with the
 * handle helpers.
 */
package com.zalrinex.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zalrinex.sdk.framework.http.HttpCallBack;
import com.zalrinex.sdk.m.MyMsdkCallback;
import com.zalrinex.sdk.m.http.MReqPublic;
import com.zalrinex.sdk.m.interfaces.MLoginCallback;
import com.zalrinex.sdk.m.model.bean.MsdkBean;
import com.zalrinex.sdk.m.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Base of a channel platform. Each public call hands on to its m... hook, which a platform
 * overrides; the hooks here only log.
 */
public abstract class PlatformCore {
    /**
     * Set only by doInit and read by the pay flow and the login and switch helpers, so it must be
     * set before any of those run.
     */
    private MyMsdkCallback platformCallBack;
    /**
     * Channel settings for subclasses; it stays null until setPlatformConfig is called.
     */
    protected MsdkBean platformConfig;

    public void setPlatformConfig(MsdkBean platformConfig) {
        this.platformConfig = platformConfig;
    }

    /**
     * The callback is stored before mInit so that a platform's init can already report through
     * getPlatformCallBack.
     */
    public void doInit(Context context, String appKey, MyMsdkCallback callback) {
        platformCallBack = callback;
        mInit(context);
    }

    public void userLogin(Context context) {
        mUserLogin(context);
    }

    public void userSwitch(Context context) {
        mUserSwitch(context);
    }

    public void userLogout(Context context) {
        mUserLogout(context);
    }

    public void doExitGame(Context context) {
        mExitGame(context);
    }

    /**
     * Asks the SDK server for an order first; its order_no_m and order_cch_data join the map.
     */
    public void userPay(final Context context, final HashMap<String, String> map) {
        // Sends the game's pay parameters as a JSON object; true shows a network-error toast if
        // the request fails.
        MReqPublic.mPayOrder(context, mapToJson(map), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A non-zero server code ends the flow with the server's message, and mUserPay
                    // is not called.
                    if (json.getInt("code") != 0) {
                        platformCallBack.onPayFail(json.optString("msg"));
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    // The caller's map is changed in place, so it holds both order keys by the
                    // time mUserPay receives it.
                    map.put("order_no_m", data.getString("order_no_m"));
                    map.put("order_cch_data", data.getString("order_cch_data"));
                } catch (JSONException e) {
                    platformCallBack.onPayFail("订单数据解析失败");
                    return;
                }
                // Reached only after both order fields have been added.
                mUserPay(context, map);
            }

            @Override
            public void onFail(int code, String msg) {
                // HTTP failures pass the transport message straight on and drop the code.
                platformCallBack.onPayFail(msg);
            }
        }, true);
    }

    public void serverSelect(HashMap<String, String> map) {
        mServerSelect(map);
    }

    public void roleCreate(HashMap<String, String> map) {
        mRoleCreate(map);
    }

    public void roleEnterGame(HashMap<String, String> map) {
        mRoleEnterGame(map);
    }

    public void roleLevelUp(HashMap<String, String> map) {
        mRoleUpgrade(map);
    }

    public void roleChangeName(HashMap<String, String> map) {
        mRoleUpdate(map);
    }

    public void openUserNameAuth(Context context, boolean openAuth) {
        mOpenUserNameAuth(context, openAuth);
    }

    public void onStart() {
        mOnStart();
    }

    public void onRestart() {
        mOnRestart();
    }

    public void onResume() {
        mOnResume();
    }

    public void onPause() {
        mOnPause();
    }

    public void onStop() {
        mOnStop();
    }

    public void onDestroy() {
        mOnDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mOnActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        mOnNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration configuration) {
        mOnConfigurationChanged(configuration);
    }

    /**
     * From here on, the default hooks only log; a platform overrides the ones it supports.
     */
    public void mInit(Context context) {
        sendLog("mInit");
    }

    public void mUserLogin(Context context) {
        sendLog("mUserLogin");
    }

    public void mUserSwitch(Context context) {
        sendLog("mUserSwitch");
    }

    public void mUserLogout(Context context) {
        sendLog("mUserLogout");
    }

    public void mExitGame(Context context) {
        sendLog("mExitGame");
    }

    public void mUserPay(Context context, HashMap<String, String> map) {
        sendLog("mUserPay");
    }

    public void mServerSelect(HashMap<String, String> map) {
        sendLog("mServerSelect");
    }

    public void mRoleCreate(HashMap<String, String> map) {
        sendLog("mRoleCreate");
    }

    public void mRoleEnterGame(HashMap<String, String> map) {
        sendLog("mRoleEnterGame");
    }

    public void mRoleUpgrade(HashMap<String, String> map) {
        sendLog("mRoleUpgrade");
    }

    public void mRoleUpdate(HashMap<String, String> map) {
        sendLog("mRoleUpdate");
    }

    public void mOpenUserNameAuth(Context context, boolean openAuth) {
        sendLog("mOpenUserNameAuth");
    }

    public void mOnStart() {
        sendLog("mOnStart");
    }

    public void mOnRestart() {
        sendLog("mOnRestart");
    }

    public void mOnResume() {
        sendLog("mOnResume");
    }

    public void mOnPause() {
        sendLog("mOnPause");
    }

    public void mOnStop() {
        sendLog("mOnStop");
    }

    public void mOnDestroy() {
        sendLog("mOnDestroy");
    }

    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
        sendLog("mOnActivityResult");
    }

    public void mOnNewIntent(Intent intent) {
        sendLog("mOnNewIntent");
    }

    public void mOnConfigurationChanged(Configuration configuration) {
        sendLog("mOnConfigurationChanged");
    }

    /**
     * LogUtils.info writes only while LogUtils.debug is true, so these default hooks log nothing
     * when debug is off.
     */
    protected void sendLog(String msg) {
        LogUtils.info("PlatformCore", msg);
    }

    protected MyMsdkCallback getPlatformCallBack() {
        return platformCallBack;
    }

    /**
     * Reads the SDK server's login reply: code 0 gives a Bundle with the token and the user id,
     * any other code fails with the server's message.
     */
    protected void mLoginSuccess(String serverReply, MLoginCallback callback) {
        // For example, {"code":0,"data":{"token":"t","user_id":"42"}} gives a Bundle with token
        // "t" and user_id "42". A missing field or bad JSON fails with a fixed message, and
        // onSwitch is never called here.
        try {
            JSONObject json = new JSONObject(serverReply);
            if (json.getInt("code") != 0) {
                callback.onFail(json.optString("msg"));
                return;
            }
            JSONObject data = json.getJSONObject("data");
            Bundle bundle = new Bundle();
            bundle.putString("token", data.getString("token"));
            bundle.putString("user_id", data.getString("user_id"));
            callback.onSuccess(bundle);
        } catch (JSONException e) {
            callback.onFail("登录数据解析失败");
        }
    }

    /**
     * isSwitch true reports to onUserSwitchSuccess and false to onLoginSuccess; both need doInit
     * to have run.
     */
    protected void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle bundle) {
        if (isSwitch) {
            platformCallBack.onUserSwitchSuccess(bundle);
        } else {
            platformCallBack.onLoginSuccess(bundle);
        }
    }

    protected void handleLoginAndSwitchCallbackFail(boolean isSwitch, String msg) {
        if (isSwitch) {
            platformCallBack.onUserSwitchFail(msg);
        } else {
            platformCallBack.onLoginFail(msg);
        }
    }

    /**
     * Each entry becomes a string property; for example, a map holding amount=6 gives
     * {"amount":"6"}.
     */
    protected String mapToJson(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }
}
