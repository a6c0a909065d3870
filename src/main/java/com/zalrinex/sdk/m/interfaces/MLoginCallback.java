/*
 * Login result hooks; onSwitch carries a switch-account request instead of a result.
 */
package com.zalrinex.sdk.m.interfaces;

import android.os.Bundle;

public interface MLoginCallback {
    void onSwitch();

    void onSuccess(Bundle bundle);

    void onFail(String msg);
}
