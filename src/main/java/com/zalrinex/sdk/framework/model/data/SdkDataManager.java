package com.zalrinex.sdk.framework.model.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the game key and the run id of this launch; every request to the SDK server carries both.
 */
public class SdkDataManager {
    private static final String PREFS = "zalrinex_sdk_data";

    public static void setGameKey(Context context, String gameKey) {
        // apply() writes in the background, but a get right after still sees the new value.
        prefs(context).edit().putString("game_key", gameKey).apply();
    }

    public static String getGameKey(Context context) {
        // "" when no key has been stored.
        return prefs(context).getString("game_key", "");
    }

    public static void setSdkRunID(Context context, String runId) {
        // Overwrites the id of the previous launch.
        prefs(context).edit().putString("run_id", runId).apply();
    }

    public static String getSdkRunID(Context context) {
        // "" before the first setSdkRunID.
        return prefs(context).getString("run_id", "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
