package com.zalrinex.sdk.m.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Config kept between launches: the init config's new-login flag and the update download state.
 */
public class MConfigManager {

    /**
     * True while the update download of that notification id has started and not finished.
     */
    public static boolean getUpdateStartState(Context context, String id) {
        // A missing key reads as false.
        return prefs(context).getBoolean("update_start_" + id, false);
    }

    public static boolean getIsNewLogin(Context context) {
        return prefs(context).getBoolean("new_login", false);
    }

    /**
     * apply writes in the background, so the stored value may not yet be on disk when this
     * returns.
     */
    public static void setIsNewLogin(Context context, boolean isNewLogin) {
        prefs(context).edit().putBoolean("new_login", isNewLogin).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // Every value here lives in one private preferences file, maya_m_config.
        return context.getSharedPreferences("maya_m_config", Context.MODE_PRIVATE);
    }
}
