/*
 * A result hook: a Bundle on success, a message on failure.
 */
package com.zalrinex.sdk.m.interfaces;

import android.os.Bundle;

public interface MsdkCallback {
    void onSuccess(Bundle bundle);

    void onFail(String msg);
}
