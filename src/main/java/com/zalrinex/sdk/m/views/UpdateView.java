package com.zalrinex.sdk.m.views;

public class UpdateView {
    /**
     * Id of the notification that shows the update download.
     */
    public static int notifyId = 1001;
}
