package com.sollarex.alwayson.domain.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Contact photos kept in memory, keyed by photo id, within an eighth of the heap.
 */
public enum ImageCache {
    INSTANCE;

    private final LruCache<String, Bitmap> mMemoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        mMemoryCache.put(key, bitmap);
    }
}
