/*
 * Channel settings parsed by MsdkBeanLoader that cannot change once built: the SDK id and the
 * show-splash value, both 0 when the settings lack them.
 */
package com.zalrinex.sdk.m.model.bean;

public class MsdkBean {
    private final int sdkId;
    private final int showSplash;

    public MsdkBean(int sdkId, int showSplash) {
        this.sdkId = sdkId;
        this.showSplash = showSplash;
    }

    public int getSdkId() {
        return sdkId;
    }

    public int getShowSplash() {
        return showSplash;
    }
}
