/*
 * A single process-wide LRU of decoded asset pictures, keyed by asset path. getOrLoad answers from
 * it or starts the given ImageLoadTask, whose background step stores the result through put, so
 * the next request for that path is a hit.
 */
package com.mivorio.dev660614.app725982;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Decoded pictures by asset path, the least recently used dropped past an eighth of the app's
 * memory class.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(Context context) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // The bound is in bytes because sizeOf counts bitmap bytes: a 64 MB memory class gives
        // 8,388,608 bytes.
        cache = new LruCache<String, BitmapDrawable>(memoryClass * 1024 * 1024 / 8) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so no activity is held.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /** The cached picture of the asset, else null after starting the task that loads it. */
    public BitmapDrawable getOrLoad(String assetPath, ImageLoadTask task) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached == null) {
            // An AsyncTask runs only once, so each call needs a fresh task.
            task.execute();
        }
        return cached;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
