/*
 * Handles the SDK server's init reply in two steps. checkInitResult unwraps the data object when
 * the code is 0. finishInitRequest then stores that object's new-login flag through MConfigManager
 * and its page addresses in SdkUrlConfig's static fields. Both steps report to the given
 * HttpCallBack and use -1 as the code when the JSON cannot be parsed.
 */
package com.zalrinex.sdk.m.http;

import android.content.Context;

import com.zalrinex.sdk.framework.http.HttpCallBack;
import com.zalrinex.sdk.m.model.MConfigManager;
import com.zalrinex.sdk.s.core.config.SdkUrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the init config that the SDK server sends.
 */
public class MsdkInitHttp {
    private final Context context;

    public MsdkInitHttp(Context context) {
        this.context = context;
    }

    /**
     * Server code 0 passes the reply's data on; any other code fails with the server's message.
     */
    public void checkInitResult(String reply, HttpCallBack callBack) {
        try {
            JSONObject json = new JSONObject(reply);
            int code = json.getInt("code");
            if (code == 0) {
                // Only the data object's JSON text is passed on, which is the input
                // finishInitRequest reads.
                callBack.onSuccess(json.getJSONObject("data").toString());
            } else {
                callBack.onFail(code, json.optString("msg"));
            }
        } catch (JSONException e) {
            callBack.onFail(-1, "初始化数据解析失败");
        }
    }

    /**
     * Stores the new-login flag and the page addresses of the config.
     */
    public void finishInitRequest(String data, HttpCallBack callBack) {
        try {
            JSONObject json = new JSONObject(data);
            // new_login is required: a missing or non-numeric value fails the whole step before
            // any address is stored. The value 1 means true and any other number means false.
            MConfigManager.setIsNewLogin(context, json.getInt("new_login") == 1);
            // optString does not throw, so a missing address key leaves the step running.
            SdkUrlConfig.exitAdImageUrl = json.optString("exit_ad_image_url");
            SdkUrlConfig.exitAdLinkUrl = json.optString("exit_ad_link_url");
            SdkUrlConfig.giftUrl = json.optString("gift_url");
            SdkUrlConfig.bbsUrl = json.optString("bbs_url");
            SdkUrlConfig.userCenterUrl = json.optString("user_center_url");
            SdkUrlConfig.messageUrl = json.optString("message_url");
            SdkUrlConfig.customerServiceUrl = json.optString("customer_service_url");
            SdkUrlConfig.moreGamesUrl = json.optString("more_games_url");
            callBack.onSuccess(data);
        } catch (JSONException e) {
            callBack.onFail(-1, "初始化数据解析失败");
        }
    }
}
