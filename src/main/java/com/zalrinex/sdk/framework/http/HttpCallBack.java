package com.zalrinex.sdk.framework.http;

/**
 * Result of a request to the SDK server. Both methods are called on the main thread.
 */
public interface HttpCallBack {
    void onSuccess(String result);

    /**
     * Failures from OpenHttpUtils.post always pass code -1.
     */
    void onFail(int code, String msg);
}
