/*
 * Eagerly created singleton whose clear empties Glide's memory cache for the app-wide context and
 * leaves its disk cache as it is.
 */
package cache;

import com.bumptech.glide.Glide;

import core.ContextHolder;

/**
 * Frees the pictures an editor left in the shared image memory cache when it closes. Called on
 * the main thread.
 */
public class ResourceCleaner {
    private static final ResourceCleaner INSTANCE = new ResourceCleaner();

    public static ResourceCleaner getInstance() {
        return INSTANCE;
    }

    public void clear() {
        Glide.get(ContextHolder.getInstance().getContext()).clearMemory();
    }
}
