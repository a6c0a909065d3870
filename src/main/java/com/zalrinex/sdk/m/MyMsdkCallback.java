/*
 * Result hooks the SDK reports to the game: a success and a failure each for init, login, user
 * switch, pay, logout and exit. Login, switch and pay successes carry a Bundle.
 */
package com.zalrinex.sdk.m;

import android.os.Bundle;

/**
 * The game's callback for every result of the SDK.
 */
public interface MyMsdkCallback {
    void onInitSuccess();

    void onInitFail(String msg);

    void onLoginSuccess(Bundle bundle);

    void onLoginFail(String msg);

    void onUserSwitchSuccess(Bundle bundle);

    void onUserSwitchFail(String msg);

    void onPaySuccess(Bundle bundle);

    void onPayFail(String msg);

    void onLogoutSuccess();

    void onLogoutFail(String msg);

    void onExitGameSuccess();

    void onExitGameFail();
}
