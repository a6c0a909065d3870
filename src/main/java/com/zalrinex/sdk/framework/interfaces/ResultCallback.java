/*
 * Reports an outcome with no result value: success, or failure with a message.
 */
package com.zalrinex.sdk.framework.interfaces;

public interface ResultCallback {
    void onSuccess();

    void onFail(String msg);
}
