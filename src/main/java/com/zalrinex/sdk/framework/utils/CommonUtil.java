/*
 * Static helpers used across the SDK and the YXF screens. getSettings keeps one Properties object
 * for the whole process; the other helpers are stateless lookups and conversions on the given
 * Context or input.
 */
package com.zalrinex.sdk.framework.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CommonUtil {
    /**
     * The settings file, assets/mayaGame.ini, read once per process.
     */
    private static Properties settings;

    /**
     * Synchronized so that concurrent first calls load the file only once.
     */
    public static synchronized Properties getSettings(Context context) {
        if (settings == null) {
            settings = new Properties();
            try {
                InputStream in = context.getAssets().open("mayaGame.ini");
                settings.load(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return settings;
    }

    public static String getStringByName(String name, Context context) {
        return context.getString(getResourcesID(name, "string", context));
    }

    /**
     * Trims values in place through the entry view; null values are skipped and keys are left as
     * they are.
     */
    public static void mapToMapTrim(HashMap<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                entry.setValue(entry.getValue().trim());
            }
        }
    }

    public static String Md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // The %032x format pads with leading zeros, so a digest that starts with zero bytes
            // still gives 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getMobileDevId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes an empty string.
        return id == null ? "" : id;
    }

    public static int getResourcesID(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, which casts to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
