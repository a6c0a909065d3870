package com.zalrinex.sdk.m;

import com.zalrinex.sdk.m.controller.PlatformCore;
import com.zalrinex.sdk.m.platform.YxFanSDK;

public class MayaMsdk {

    /**
     * The channel platform this build runs on.
     */
    public static PlatformCore getPlatform() {
        // Each call returns a new instance; config and callback set on one are not shared.
        return new YxFanSDK();
    }
}
