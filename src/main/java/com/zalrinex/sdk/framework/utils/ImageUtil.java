/*
 * Downloads one image per loadImage call on a new thread and decodes it with BitmapFactory. It
 * then posts either the bitmap with the source "net" or an error text to the main looper of the
 * given Context.
 */
package com.zalrinex.sdk.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image from the network off the main thread and hands the result back on it.
 */
public class ImageUtil {
    private final Handler mainHandler;

    public ImageUtil(Context context) {
        // Bound to the Context's main looper, so callbacks never run on the download thread.
        mainHandler = new Handler(context.getMainLooper());
    }

    public void loadImage(final String url, final ImageCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // This default message stays when the status is not 200 or the bytes do not
                // decode, since neither case throws.
                String error = "图片加载失败";
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    // A thrown exception replaces the default message with its own text.
                    error = e.toString();
                }
                final Bitmap result = bitmap;
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap always means failure, whatever the cause.
                        if (result != null) {
                            callback.onSuccess(result, "net");
                        } else {
                            callback.onFail(message);
                        }
                    }
                });
            }
        }).start();
    }

    public interface ImageCallback {
        void onSuccess(Bitmap bitmap, String from);

        void onFail(String message);
    }
}
