/*
 * Builds an MsdkBean from settings. sdk_id and show_splash are trimmed and parsed as ints,
 * defaulting to 0 when absent; a non-numeric value throws NumberFormatException.
 */
package com.zalrinex.sdk.m.model;

import android.content.Context;

import com.zalrinex.sdk.framework.utils.CommonUtil;
import com.zalrinex.sdk.m.model.bean.MsdkBean;

import java.util.Properties;

public class MsdkBeanLoader {

    public static MsdkBean load(Context context) {
        Properties settings = CommonUtil.getSettings(context);
        return new MsdkBean(Integer.parseInt(settings.getProperty("sdk_id", "0").trim()),
                Integer.parseInt(settings.getProperty("show_splash", "0").trim()));
    }
}
