/*
 * Opens a web address by passing it on to UrlOpener.
 */
package com.zalrinex.sdk.framework.web;

import android.content.Context;

import com.zalrinex.sdk.s.core.helper.UrlOpener;

public class SdkWebManager {

    public static void showWebActivity(Context context, String url) {
        UrlOpener.openUrl(context, url);
    }
}
