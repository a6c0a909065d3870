/*
 * Request options for OpenHttpUtils; debug turns on request and reply logging.
 */
package com.zalrinex.open.http;

public class OpenHttpParams {
    private boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
