/*
 * Stand-in for the channel's release SDK (its sign-in and billing service), which is not
 * available here. Only the calls this project makes are written.
 */
package com.yaoyue.release;

import com.yaoyue.release.model.UserInfoModel;

/**
 * Results of the release SDK. onError codes: 1 init, 2 login, 3 pay, 4 create role, 5 role info.
 */
public interface ICallback {
    void initSuccess();

    void loginSuccess(UserInfoModel userInfo);

    void setGameInfoSuccess(String message);

    void createRoleSuccess();

    void logoutSuccess();

    void paySuccess(String message);

    void onError(int code, String message);

    void exitSuccess();
}
