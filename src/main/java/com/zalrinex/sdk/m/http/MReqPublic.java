package com.zalrinex.sdk.m.http;

import android.content.Context;

import com.zalrinex.sdk.framework.http.HttpCallBack;

/**
 * Calls to the SDK server that carry a JSON body of their own; the raw reply goes to onSuccess.
 */
public class MReqPublic {

    /**
     * Login check of the channel's session.
     */
    public static void mLogin(Context context, String json, HttpCallBack callBack, boolean isShowToast) {
        // Unlike the requests MsdkHttpManager builds itself, this body goes out as given, without
        // game key, run id or device id.
        new MsdkHttpManager(context).post("/login", json, callBack, isShowToast);
    }

    /**
     * An order for the pay parameters.
     */
    public static void mPayOrder(Context context, String json, HttpCallBack callBack, boolean isShowToast) {
        new MsdkHttpManager(context).post("/order", json, callBack, isShowToast);
    }
}
