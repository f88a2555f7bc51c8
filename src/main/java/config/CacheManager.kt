/*
 * Trims or empties Glide's in-memory picture cache and tells whether the Java heap in use passes a
 * limit in MB. trim and clear only post their work to the main thread and return at once, so the
 * cache changes a moment later. exceeds is measured on the calling thread.
 */
package config

import android.content.ComponentCallbacks2
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import ads2.AppContext

/**
 * The pictures the app keeps in memory (Glide's memory cache). Heavy work (an export, a theme
 * change) trims it first and empties it when the app still uses more than a given number of MB.
 * Glide's cache may only be touched on the main thread, so the work is posted there.
 */
class CacheManager private constructor() {

    private val mainHandler = Handler(Looper.getMainLooper())

    private fun onGlide(block: (Glide) -> Unit) {
        mainHandler.post { block(Glide.get(AppContext.application)) }
    }

    fun trim() = onGlide { it.trimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE) }

    fun exceeds(megabytes: Number): Boolean {
        val used = Runtime.getRuntime().let { it.totalMemory() - it.freeMemory() }
        // The limit is turned into bytes, so exceeds(200) compares with 200 × 1024 × 1024 =
        // 209,715,200. toLong drops any fraction, so 1.5 counts as 1.
        return used > megabytes.toLong() * 1024 * 1024
    }

    fun clear() = onGlide { it.clearMemory() }

    companion object {
        private val instance = CacheManager()

        @JvmStatic
        fun getInstance(): CacheManager = instance
    }
}
