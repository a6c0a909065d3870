/*
 * Builds a new MAppBean from settings on each call. Debug is on only when the trimmed debug entry
 * equals "1", and sdk_url becomes the server address.
 */
package com.zalrinex.sdk.m.model;

import android.content.Context;

import com.zalrinex.sdk.framework.utils.CommonUtil;
import com.zalrinex.sdk.m.model.bean.MAppBean;

import java.util.Properties;

public class MAppBeanLoader {

    public static MAppBean load(Context context) {
        Properties settings = CommonUtil.getSettings(context);
        return new MAppBean("1".equals(settings.getProperty("debug", "0").trim()), settings.getProperty("sdk_url"));
    }
}
