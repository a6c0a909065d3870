/*
 * Settings read by MAppBeanLoader that cannot change once built: the debug switch, and the SDK
 * server's base address that request paths are appended to.
 */
package com.zalrinex.sdk.m.model.bean;

public class MAppBean {
    private final boolean debug;
    private final String serverUrl;

    public MAppBean(boolean debug, String serverUrl) {
        this.debug = debug;
        this.serverUrl = serverUrl;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Base address of the SDK server.
     */
    public String getServerUrl() {
        return serverUrl;
    }
}
