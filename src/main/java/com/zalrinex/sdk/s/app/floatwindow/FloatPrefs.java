/*
 * Wraps the private maya_float SharedPreferences. When a key is absent, reads fall back to
 * defaults: the window and every menu row default to shown, and the saved position to 0,0. Writes
 * use apply, so later reads see them at once while saving to disk runs in the background.
 */
package com.zalrinex.sdk.s.app.floatwindow;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Float window preferences: whether it shows, its saved place, which menu rows are on.
 */
public class FloatPrefs {
    private final SharedPreferences prefs;

    public FloatPrefs(Context context) {
        prefs = context.getSharedPreferences("maya_float", Context.MODE_PRIVATE);
    }

    public boolean isFloatOpen() {
        return prefs.getBoolean("float_open", true);
    }

    public int getSavedX() {
        return prefs.getInt("x", 0);
    }

    public int getSavedY() {
        return prefs.getInt("y", 0);
    }

    public void saveX(int x) {
        prefs.edit().putInt("x", x).apply();
    }

    public void saveY(int y) {
        prefs.edit().putInt("y", y).apply();
    }

    /**
     * A missing count reads as 0, so the first click stores 1.
     */
    public void recordClick() {
        prefs.edit().putInt("clicks", prefs.getInt("clicks", 0) + 1).apply();
    }

    public boolean isUserCenterEnabled() {
        return prefs.getBoolean("user_center", true);
    }

    public boolean isMessageEnabled() {
        return prefs.getBoolean("message", true);
    }

    public boolean isGiftEnabled() {
        return prefs.getBoolean("gift", true);
    }

    public boolean isCustomerServiceEnabled() {
        return prefs.getBoolean("customer_service", true);
    }

    public boolean isBbsEnabled() {
        return prefs.getBoolean("bbs", true);
    }

    public boolean isMoreGamesEnabled() {
        return prefs.getBoolean("more_games", true);
    }

    /**
     * Only sets new_message to false; no method in this class sets it to true.
     */
    public void clearNewMessage() {
        prefs.edit().putBoolean("new_message", false).apply();
    }
}
