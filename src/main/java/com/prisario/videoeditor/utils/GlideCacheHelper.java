/*
 * A single shared helper whose one call empties Glide's memory cache and bitmap pool, leaving its
 * disk cache as it is.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Frees Glide's in-memory image caches when the system asks the app to trim memory.
 */
public class GlideCacheHelper {
    /**
     * Created eagerly, so getInstance always returns this same object.
     */
    private static final GlideCacheHelper instance = new GlideCacheHelper();

    public static GlideCacheHelper getInstance() {
        return instance;
    }

    /**
     * Glide allows clearing memory on the main thread only, where trim callbacks arrive.
     */
    public void clearCache(Context context) {
        Glide.get(context).clearMemory();
    }
}
