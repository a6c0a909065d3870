/*
 * Writes a log line for successful registration, login and payment results, and does nothing for
 * every other callback, including init and the Activity lifecycle hooks. Each of the three active
 * handlers reads the "state" key and logs only when it equals "success", so failed or unknown
 * states produce no output. The class holds no fields, so its methods may be called in any order.
 */
package com.zalrinex.sdk.m.platform;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zalrinex.sdk.m.interfaces.PlatformLogInterface;
import com.zalrinex.sdk.m.utils.LogUtils;

public class PlatformLogger implements PlatformLogInterface {

    /**
     * The context is not kept, so construction only creates the instance.
     */
    public PlatformLogger(Context context) {
    }

    /**
     * 初始化时调用
     */
    @Override
    public void onInit(Context context) {

    }

    /**
     * 注册回调数据
     *
     * @param info
     * <html>
     *     1.  state:状态 success 注册成功
     * </html>
     */
    @Override
    public void onRegister(Bundle info) {
        // info must be non-null because getString is called on it directly; an absent key just
        // yields null.
        String loginType = info.getString("loginType");
        String state = info.getString("state");
        // Comparing from the literal side means a missing "state" (null) does not throw; it only
        // skips the log.
        if ("success".equals(state)) {
            LogUtils.info("注册成功：" + info.toString());
        }
    }

    /**
     * 登录回调数据
     *
     * @param info
     * <html>
     *     1. state:状态 success 登录成功
     * </html>
     */
    @Override
    public void onLogin(Bundle info) {
        String loginType = info.getString("loginType");
        String state = info.getString("state");
        // Same rule as registration: any state other than exactly "success", including a different
        // letter case, logs nothing.
        if ("success".equals(state)) {
            LogUtils.info("登录成功：" + info.toString());
        }
    }

    /**
     * 支付完成回调数据
     *
     * @param info
     */
    @Override
    public void onPayFinish(Bundle info) {
        String payType = info.getString("payType");
        String money = info.getString("money");
        String order_no_m = info.getString("order_no_m");
        String order_name = info.getString("order_name");
        String role_id = info.getString("role_id");
        String role_name = info.getString("role_name");
        String role_level = info.getString("role_level");
        String server_id = info.getString("server_id");
        String server_name = info.getString("server_name");
        String state = info.getString("state");
        // Payment follows the same success-only rule, with the whole bundle in the message.
        if ("success".equals(state)) {
            LogUtils.info("支付成功：" + info.toString());
        }
    }



    /**
     * 生命周期Activity onStart
     */
    @Override
    public void onStart() {

    }

    /**
     * 生命周期Activity onRestart
     */
    @Override
    public void onRestart() {

    }

    /**
     * 生命周期Activity onResume
     */
    @Override
    public void onResume() {

    }

    /**
     * 生命周期Activity onPause
     */
    @Override
    public void onPause() {

    }

    /**
     * 生命周期Activity onStop
     */
    @Override
    public void onStop() {

    }

    /**
     * 生命周期onDestroy
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Activity onActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Activity onNewIntent
     */
    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Activity onConfigurationChanged
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

}
