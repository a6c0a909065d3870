/*
 * Adapts the game framework's PlatformCore hooks to a channel SDK: each framework call first runs
 * the superclass version, then forwards to the SDK singleton using the Activity stored at init.
 * One shared ICallback receives every SDK result and turns it into framework callbacks; for
 * example, a channel login success triggers a server login request, and the token from that
 * request is handed back. Role calls cache a GameInfo that later exit, logout and pay calls reuse.
 * A flag set by login or account switch decides which framework callback a login result reaches.
 * mInit must run before any other call, because the Activity field is set only there.
 */
package com.zalrinex.sdk.m.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zalrinex.sdk.framework.http.HttpCallBack;
import com.zalrinex.sdk.m.controller.PlatformCore;
import com.zalrinex.sdk.m.http.MReqPublic;
import com.zalrinex.sdk.m.interfaces.MLoginCallback;
import com.yaoyue.release.ICallback;
import com.yaoyue.release.YYReleaseSDK;
import com.yaoyue.release.model.GameInfo;
import com.yaoyue.release.model.GamePayInfo;
import com.yaoyue.release.model.UserInfoModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主框架对应的SDK实现的入口
 */
public class YxFanSDK extends PlatformCore {
    /**
     * Prefix for every log line this class sends.
     */
    private static final String PlatformName = "YouXiFan_SDK";

    private Context mContext;
    /**
     * Set only in mInit and passed to every SDK call; it is null until then.
     */
    private Activity mActivity;
    /**
     * Latest role snapshot from saveRole. It stays null until a role create, enter, upgrade or
     * update call arrives, so an exit, logout or pay before that passes null to the SDK.
     */
    private GameInfo gameInfo;
    /**
     * Shared between the login entry points and the asynchronous login result: false for a normal
     * login, true for an account switch.
     */
    private boolean isPlatformSwitch = false;


    @Override
    public void mInit(Context context) {
        super.mInit(context);
        sendLog(PlatformName + "初始化 ");
        mContext = context;
        // The cast needs an Activity; any other Context throws ClassCastException here.
        mActivity = (Activity) context;
        // onCreate is forwarded before sdkInit. Init completion arrives later through
        // callback.initSuccess, or through onError with code 1.
        YYReleaseSDK.getInstance().onCreate(mActivity);
        YYReleaseSDK.getInstance().sdkInit(mActivity, callback);
    }

    @Override
    public void mUserLogin(Context context) {
        super.mUserLogin(context);
        sendLog(PlatformName + "登录");
        // The flag is set before sdkLogin because the result arrives asynchronously, and
        // detailUserLogin reads it to choose between login and switch callbacks.
        isPlatformSwitch = false;
        YYReleaseSDK.getInstance().sdkLogin(mActivity, callback);
    }

    @Override
    public void mUserSwitch(Context context) {
        super.mUserSwitch(context);
        sendLog(PlatformName + "切换账号");
        isPlatformSwitch = true;
        // Switching reuses the same SDK login call; only the flag differs, so the outcome is
        // reported as a switch.
        YYReleaseSDK.getInstance().sdkLogin(mActivity, callback);
    }

    @Override
    public void mUserPay(Context context, HashMap<String, String> hashMap) {
        super.mUserPay(context, hashMap);
        // Payment uses the stored Activity and the cached role rather than the context argument.
        detailUserPay(hashMap);
    }

    @Override
    public void mExitGame(Context context) {
        super.mExitGame(context);
        YYReleaseSDK.getInstance().onSdkExit(mActivity, getGameInfo(), callback);
    }

    @Override
    public void mUserLogout(Context context) {
        super.mUserLogout(context);
        YYReleaseSDK.getInstance().onSdkLogOut(mActivity, getGameInfo(), callback);
    }

    @Override
    public void mRoleCreate(HashMap<String, String> hashMap) {
        super.mRoleCreate(hashMap);
        sendLog(PlatformName + "mRoleCreate");
        // The role is cached before the SDK call so that createRole receives the values just
        // passed in.
        saveRole(hashMap);
        YYReleaseSDK.getInstance().createRole(mActivity, gameInfo, callback);
    }

    @Override
    public void mRoleEnterGame(HashMap<String, String> hashMap) {
        super.mRoleEnterGame(hashMap);
        sendLog(PlatformName + "mRoleEnterGame");
        saveRole(hashMap);
        // Entering the game reports the role through setGameInfo with the true flag; its success
        // callback only writes a log line.
        YYReleaseSDK.getInstance().setGameInfo(mActivity, gameInfo, true, callback);
    }

    @Override
    public void mRoleUpgrade(HashMap<String, String> hashMap) {
        super.mRoleUpgrade(hashMap);
        sendLog(PlatformName + "mRoleUpgrade");
        saveRole(hashMap);
        // Level updates pass no callback, so no result reaches this class.
        YYReleaseSDK.getInstance().levelUpdate(mActivity, gameInfo);
    }

    @Override
    public void mRoleUpdate(HashMap<String, String> hashMap) {
        super.mRoleUpdate(hashMap);
        sendLog(PlatformName + "mRoleUpdate");
        // Only refreshes the cached role; nothing is sent to the SDK.
        saveRole(hashMap);
    }

    @Override
    public void mOnPause() {
        super.mOnPause();
        YYReleaseSDK.getInstance().onSdkPause(mActivity);
    }

    @Override
    public void mOnStop() {
        super.mOnStop();
        YYReleaseSDK.getInstance().onSdkStop(mActivity);
    }

    @Override
    public void mOnResume() {
        super.mOnResume();
        YYReleaseSDK.getInstance().onSdkResume(mActivity);
    }

    @Override
    public void mOnStart() {
        super.mOnStart();
        YYReleaseSDK.getInstance().onSdkStart(mActivity);
    }

    @Override
    public void mOnRestart() {
        super.mOnRestart();
        YYReleaseSDK.getInstance().onRestart(mActivity);
    }

    @Override
    public void mOnNewIntent(Intent intent) {
        super.mOnNewIntent(intent);
        YYReleaseSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void mOnDestroy() {
        super.mOnDestroy();
        YYReleaseSDK.getInstance().onSdkDestory(mActivity);
    }

    @Override
    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.mOnActivityResult(requestCode, resultCode, data);
        YYReleaseSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void mOnConfigurationChanged(Configuration configuration) {
        // No SDK call is made; configuration changes stop at the superclass.
        super.mOnConfigurationChanged(configuration);
    }


    /**
     * 所有接口方法回调
     */
    private ICallback callback = new ICallback() {
        @Override
        public void initSuccess() {
            sendLog(PlatformName + " --------> " + "initSuccess");
            getPlatformCallBack().onInitSuccess();
        }

        @Override
        public void loginSuccess(UserInfoModel userInfo) {
            sendLog(PlatformName + " --------> " + "loginSuccess");
            // The channel login is only the first step; the server login in detailUserLogin
            // decides the final success or failure.
            detailUserLogin(userInfo);
        }

        @Override
        public void setGameInfoSuccess(String message) {
            sendLog(PlatformName + " --------> " + "setGameInfoSuccess");
        }

        @Override
        public void createRoleSuccess() {
            sendLog(PlatformName + " --------> " + "createRoleSuccess");
        }

        @Override
        public void logoutSuccess() {
            sendLog(PlatformName + " --------> " + "logoutSuccess");
            getPlatformCallBack().onLogoutSuccess();
        }

        @Override
        public void paySuccess(String message) {
            sendLog(PlatformName + " --------> " + "paySuccess");
            // The SDK message is not forwarded; the framework gets an empty Bundle.
            getPlatformCallBack().onPaySuccess(new Bundle());
        }

        @Override
        public void onError(int code, String message) {
            // Codes 1, 2 and 3 are forwarded as init, login and pay failures; role and unknown
            // errors are only logged.
            switch (code) {
                case 1:
                    sendLog(PlatformName + "初始化失败 " + message);
                    getPlatformCallBack().onInitFail(message);
                    break;
                case 2:
                    sendLog(PlatformName + "登陆失败 " + message);
                    getPlatformCallBack().onLoginFail(message);
                    break;
                case 3:
                    sendLog(PlatformName + "支付失败 " + message);
                    getPlatformCallBack().onPayFail(message);
                    break;
                case 4:
                    sendLog(PlatformName + "创建角色失败 " + message);
                    break;
                case 5:
                    sendLog(PlatformName + "更新角色信息失败 " + message);
                    break;
                default:
                    sendLog(PlatformName + "onError" + " type = " + code +
                            "  , message = " + message);
                    break;
            }
        }

        @Override
        public void exitSuccess() {
            sendLog(PlatformName + " --------> " + "exitSuccess");
            getPlatformCallBack().onExitGameSuccess();
        }
    };

    /**
     * 登录
     *
     * @param userinfo 渠道登录成功后返回的用户信息
     */
    private void detailUserLogin(UserInfoModel userinfo) {
        // Builds the server login request from the channel user: sessionId, pid sent as
        // platformId, and appId, converted to JSON by mapToJson.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sessionId", userinfo.sessionId);
        paramMap.put("platformId", userinfo.pid);
        paramMap.put("appId", userinfo.appId);
        MReqPublic.mLogin(mContext, mapToJson(paramMap),
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        // mLoginSuccess handles the server response and reports through
                        // MLoginCallback; its onSwitch here is empty, so that path produces no
                        // framework callback.
                        mLoginSuccess(data, new MLoginCallback() {
                            @Override
                            public void onSwitch() {

                            }

                            @Override
                            public void onSuccess(Bundle bundle) {
                                // Only the token is copied into a fresh Bundle; other keys from
                                // the server bundle are not passed on.
                                Bundle objBundle = new Bundle();
                                objBundle.putString("token", bundle.getString("token"));
                                handleLoginAndSwitchCallbackBundle(isPlatformSwitch, objBundle);
                            }

                            @Override
                            public void onFail(String errorMsg) {
                                sendLog("失败信息：" + errorMsg);
                                handleLoginAndSwitchCallbackFail(isPlatformSwitch, errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // HTTP failures take the same route as a rejected login, so both reach the
                        // framework as a login or switch failure, depending on isPlatformSwitch.
                        handleLoginAndSwitchCallbackFail(isPlatformSwitch, errorMsg);
                    }
                }, false);
    }

    /**
     * 渠道支付接口实现，解析渠道支付参数并发起支付
     */
    private void detailUserPay(HashMap<String, String> hashMap) {
        sendLog(PlatformName + " 支付" + hashMap.toString());
        // Channel order details arrive as a JSON string under order_cch_data; without it, the else
        // branch fails the payment at once.
        String order_cch_data = hashMap.get("order_cch_data");
        if (order_cch_data != null) {
            String cpOrderId;
            String amount;
            String productName;
            String productDesc;
            String productId;
            String productCount;
            String extInfo;
            String notifyUrl;
            String sign;
            try {
                // getString throws JSONException for any missing key, so all nine fields must be
                // present or the payment fails with a parse error.
                JSONObject payJson = new JSONObject(order_cch_data);
                cpOrderId = payJson.getString("cpOrderId");      //CP订单号
                amount = payJson.getString("amount");
                productName = payJson.getString("productName");    //商品名称
                productDesc = payJson.getString("productDesc");    //商品描述
                productId = payJson.getString("productId");      //商品id
                productCount = payJson.getString("productCount");     //商品数量
                extInfo = payJson.getString("extInfo");       //透传字段
                notifyUrl = payJson.getString("notifyUrl");      //支付回调地址
                sign = payJson.getString("sign");
            } catch (JSONException e) {
                e.printStackTrace();
                getPlatformCallBack().onPayFail("支付参数解析失败");
                return;
            }

            // money from the framework map is a whole number scaled by 100, so "6" is sent as
            // "600". A missing or non-integer value throws NumberFormatException, which this
            // method does not catch; productCount below behaves the same way.
            int mymoney = Integer.parseInt(hashMap.get("money"));
            GamePayInfo payInfo = new GamePayInfo();
            payInfo.setExtInfo(extInfo);
            payInfo.setMoney(String.valueOf(mymoney * 100));
            payInfo.setNotifyUrl(notifyUrl);
            payInfo.setCpOrderId(cpOrderId);
            payInfo.setProductCount(Integer.parseInt(productCount));
            payInfo.setProductId(productId);
            payInfo.setProductName(productName);

            // The result comes back through callback, as paySuccess or as onError with code 3.
            YYReleaseSDK.getInstance().doPay(mActivity, getGameInfo(), payInfo, callback);
        } else {
            getPlatformCallBack().onPayFail("渠道支付参数获取失败.");
        }
    }

    /**
     * 保存游戏回传的角色信息
     *
     * @param paramMap
     */
    private void saveRole(HashMap<String, String> paramMap) {

        String pRoleId = paramMap.get("role_id");//角色id
        String pRoleLevel = paramMap.get("role_level");//角色等级
        String pRoleName = paramMap.get("role_name");//角色名称
        String pServerID = paramMap.get("server_id");//服务器id
        String pServerName = paramMap.get("server_name");//服务器名称
        String pRole_vip = paramMap.get("role_vip");//VIP等级

        // A new GameInfo replaces the old one on each call, so any key missing from this map
        // becomes null instead of keeping the earlier value.
        GameInfo gameInfo = new GameInfo();
        gameInfo.setRoleId(pRoleId);
        gameInfo.setRoleLevel(pRoleLevel);
        gameInfo.setRoleName(pRoleName);
        // server_id fills both the server id and the zone id, and server_name becomes the zone
        // name.
        gameInfo.setServerId(pServerID);
        gameInfo.setZoneId(pServerID);
        gameInfo.setZoneName(pServerName);

        this.gameInfo = gameInfo;
    }

    /**
     * 获取当前保存的角色信息
     *
     * @return GameInfo
     */
    private GameInfo getGameInfo() {

        return this.gameInfo;
    }


}
