/*
 * Stores and reads images as PNG files in the app's cache directory. Each file is named by the
 * 32-character hex MD5 of its address, so any URL maps to a valid, fixed-length file name.
 */
package com.game.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalrinex.sdk.framework.utils.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Images kept as files in the cache dir, named by the MD5 of their address.
 */
public class BitmapCache {

    public Bitmap getBitmapFromLocal(String url, Context context) {
        File file = file(url, context);
        // A missing file gives null, and BitmapFactory also returns null for a file it cannot
        // decode.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /**
     * Writes a PNG, where the quality of 100 has no effect because PNG is lossless, and replaces
     * any file for the same address. A null bitmap writes nothing.
     */
    public void setBitmap2Local(String url, Bitmap bitmap, Context context, int ratio) {
        if (bitmap == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file(url, context));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File file(String url, Context context) {
        return new File(context.getCacheDir(), CommonUtil.Md5(url));
    }
}
