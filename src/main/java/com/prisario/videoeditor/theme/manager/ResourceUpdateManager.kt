/*
 * Runs one background job per call: it tries three sources in order, stores the first description
 * it gets as JSON under "image_bg", then reports to the callback with that same key in both
 * outcomes. An exception from any source counts as no description. The singleton keeps no state
 * between calls, so each call starts a fresh fetch.
 */
package com.prisario.videoeditor.theme.manager

import com.prisario.videoeditor.entity.DownloadBean
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.config.ConfigBase
import executor.ExecutorHolder
import kotlinx.coroutines.runBlocking
import util.CancelSignal
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Updates the online resource descriptions. The background panels ask it for the background
 * picture groups ("image_bg"): it fetches the description again (online, else the stored or
 * bundled copy), keeps it under "image_bg" where the panels read it, and tells the callback.
 */
class ResourceUpdateManager private constructor() {

    interface UpdateCallback {
        fun onSucceed(message: String)
        fun onFailed(message: String)
    }

    /** Starts the background groups' update; [callback] hears the result on a worker thread. */
    fun setBackgroungUpdateCallback(callback: UpdateCallback) {
        ExecutorHolder.getBackgroundExecutor().execute {
            val bean = try {
                // Online first, then the stored copy, then the bundled one; a null from one source
                // moves on to the next, but an exception from any of them ends the chain. The
                // CancelSignal is created here and kept nowhere else.
                BackgroundConfig.loadFromOnline(CancelSignal(), false)
                    ?: BackgroundConfig.loadFromSdcard()
                    ?: BackgroundConfig.loadFromAssets()
            } catch (e: Exception) {
                null
            }
            if (bean == null) {
                callback.onFailed(KEY_IMAGE_BG)
            } else {
                // runBlocking holds the worker thread until the write is done, so panels that read
                // the key after onSucceed see the new value.
                runBlocking { SharedPreferencesUtil.putStringSuspend(KEY_IMAGE_BG, SharedPreferencesUtil.getGson().toJson(bean)) }
                callback.onSucceed(KEY_IMAGE_BG)
            }
        }
    }

    private object BackgroundConfig : ConfigBase<DownloadBean>() {
        override fun getFileName(): String = "$KEY_IMAGE_BG.json"

        override fun parseStream(stream: InputStream?): DownloadBean? =
            SharedPreferencesUtil.getGson().fromJson(stream?.let { InputStreamReader(it, Charsets.UTF_8) }, DownloadBean::class.java)
    }

    companion object {
        private const val KEY_IMAGE_BG = "image_bg"
        private val instance = ResourceUpdateManager()

        @JvmStatic
        fun getInstance(): ResourceUpdateManager = instance
    }
}
