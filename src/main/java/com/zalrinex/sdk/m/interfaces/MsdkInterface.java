/*
 * The calls a game makes on the SDK: init with its callback, login, switch, logout, exit, pay with
 * a parameter map, server and role reports as string maps, Activity lifecycle forwards, and
 * openUserNameAuth. Results come back through the MyMsdkCallback given to doInit. PlatformCore has
 * methods with matching signatures but does not declare this interface.
 */
package com.zalrinex.sdk.m.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.zalrinex.sdk.m.MyMsdkCallback;

import java.util.HashMap;

/**
 * What a game calls on the SDK.
 */
public interface MsdkInterface {
    void doInit(Context context, String appKey, MyMsdkCallback callback);

    void userLogin(Context context);

    void userSwitch(Context context);

    void userLogout(Context context);

    void doExitGame(Context context);

    void userPay(Context context, HashMap<String, String> params);

    void serverSelect(HashMap<String, String> map);

    void roleCreate(HashMap<String, String> map);

    void roleEnterGame(HashMap<String, String> map);

    void roleLevelUp(HashMap<String, String> map);

    void roleChangeName(HashMap<String, String> map);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    void openUserNameAuth(Context context, boolean openAuth);
}
