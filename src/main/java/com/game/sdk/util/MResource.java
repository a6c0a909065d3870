/*
 * Looks up a resource id by type and name in the app's own package; the result is 0 when no such
 * resource exists.
 */
package com.game.sdk.util;

import android.content.Context;

import com.zalrinex.sdk.framework.utils.CommonUtil;

public class MResource {

    public static int getIdentifier(Context context, String type, String name) {
        return CommonUtil.getResourcesID(name, type, context);
    }
}
