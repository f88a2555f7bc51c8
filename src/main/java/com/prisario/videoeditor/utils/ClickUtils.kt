/*
 * Keeps one piece of state, the time of the last accepted tap, shared by every caller of
 * isFastClick across the app, so a tap on one screen also blocks a quick tap on another. The other
 * helpers read the device or a file afresh on each call.
 */
package com.prisario.videoeditor.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.media.MediaMetadataRetriever
import android.os.SystemClock
import ads2.AppContext
import java.util.Locale

/**
 * Small app-wide helpers: tap debouncing, the tablet check, a media file's duration and
 * resources in a fixed locale.
 */
object ClickUtils {

    private const val MIN_CLICK_INTERVAL = 500L

    /**
     * 0 means no tap has been accepted yet.
     */
    private var lastClickTime = 0L

    /** True when this tap comes within half a second of the last accepted one (it is then dropped). */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Example: a tap accepted at 1000 ms and another at 1300 ms gives true; a dropped tap
        // leaves lastClickTime at 1000, so a tap at 1500 ms is accepted.
        if (lastClickTime != 0L && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true
        }
        lastClickTime = now
        return false
    }

    /** Devices whose smallest width is 600dp or more. */
    @JvmStatic
    val isTablet: Boolean
        get() = AppContext.context.resources.configuration.smallestScreenWidthDp >= 600

    /** Duration in milliseconds of an audio or video file, 0 when it can't be read. */
    @JvmStatic
    fun getDuration(path: String?): Long {
        if (path.isNullOrEmpty()) return 0L
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            // Release errors are swallowed so they cannot replace the result already chosen.
            try {
                retriever.release()
            } catch (ignored: Exception) {
            }
        }
    }

    /** The app's resources as they read in the given locale (theme tags are matched in English). */
    @JvmStatic
    fun getLocalizedResources(context: Context, locale: Locale): Resources {
        // The copy leaves the context's own configuration unchanged.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config).resources
    }
}
