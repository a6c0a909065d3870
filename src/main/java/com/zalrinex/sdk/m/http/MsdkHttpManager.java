/*
 * Sends JSON requests to the SDK server, whose base address MAppBeanLoader reads from settings on
 * every post. The event, content, config and error calls each build a parameter map. request then
 * adds the game key, run id and device id and turns the map into a JSON body. post joins the base
 * address and the path and hands the reply text to the caller's callback. On failure it can show a
 * network-error toast first, and a null callback is allowed on both paths.
 */
package com.zalrinex.sdk.m.http;

import android.content.Context;

import com.zalrinex.open.main.OpenHttpUtils;
import com.zalrinex.sdk.framework.http.HttpCallBack;
import com.zalrinex.sdk.framework.model.data.SdkDataManager;
import com.zalrinex.sdk.framework.utils.CommonUtil;
import com.zalrinex.sdk.framework.utils.ToastUtil;
import com.zalrinex.sdk.m.model.MAppBeanLoader;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Requests to the SDK server. Each carries the game key, the run id and the device id; the
 * boolean of a request shows a toast when it fails.
 */
public class MsdkHttpManager {
    private final Context context;

    public MsdkHttpManager(Context context) {
        this.context = context;
    }

    public void submitEvent(String event) {
        submitEvent(event, null);
    }

    public void submitEvent(String event, HttpCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("event", event);
        // Events never show a toast, and without a callback their result is dropped.
        request("/event", params, callBack, false);
    }

    public void requestContent(HttpCallBack callBack, boolean isShowToast) {
        request("/content", new HashMap<String, String>(), callBack, isShowToast);
    }

    public void requestConfig(HttpCallBack callBack, boolean isShowToast) {
        request("/config", new HashMap<String, String>(), callBack, isShowToast);
    }

    public void reportError(String event, String msg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("event", event);
        params.put("msg", msg);
        // Error reports pass a null callback and no toast, so nothing learns whether they arrived.
        request("/error", params, null, false);
    }

    private void request(String path, HashMap<String, String> params, HttpCallBack callBack, boolean isShowToast) {
        // These puts come last and overwrite any caller entries with the same keys, so the body
        // always carries the current game key, run id and device id.
        params.put("game_key", SdkDataManager.getGameKey(context));
        params.put("run_id", SdkDataManager.getSdkRunID(context));
        params.put("device_id", CommonUtil.getMobileDevId(context));
        post(path, new JSONObject(params).toString(), callBack, isShowToast);
    }

    /**
     * Posts the JSON body to the path under the SDK server's address; callBack may be null.
     */
    void post(String path, String json, final HttpCallBack callBack, final boolean isShowToast) {
        OpenHttpUtils.getInstance().post(MAppBeanLoader.load(context).getServerUrl() + path, json, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (isShowToast) {
                    // The toast text is looked up by resource name on every failure.
                    ToastUtil.showToast(context, CommonUtil.getStringByName("maya_tips_error_network", context));
                }
                if (callBack != null) {
                    callBack.onFail(code, msg);
                }
            }
        });
    }
}
