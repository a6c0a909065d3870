/*
 * One in-memory image cache for the process, keyed by address; it evicts the least recently used
 * bitmaps once their total size passes the limit.
 */
package com.game.sdk.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Images kept in memory, up to an eighth of the heap.
 */
public class LruCacheUtils {
    private static LruCacheUtils instance;
    private final LruCache<String, Bitmap> cache;

    private LruCacheUtils() {
        // Sizes are counted in KB. For example, a 256 MB heap gives 262144 / 8 = 32768 KB, and
        // sizeOf reports each bitmap in KB to match.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized LruCacheUtils getInstance() {
        if (instance == null) {
            instance = new LruCacheUtils();
        }
        return instance;
    }

    public Bitmap getBitmapFromMemCache(String url) {
        return cache.get(url);
    }

    public void addBitmapToMemoryCache(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
