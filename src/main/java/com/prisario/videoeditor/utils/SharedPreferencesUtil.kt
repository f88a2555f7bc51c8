package com.prisario.videoeditor.utils

import android.widget.ImageView
import androidx.datastore.preferences.core.PreferencesKeys
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@OptIn(DelicateCoroutinesApi::class)
object SharedPreferencesUtil {
    private const val PREFERENCE_STICKER_TYPE = "key_select_sticker_type"
    private const val KEY_MUSIC_RANDOM = "key_random_music"
    private const val KEY_MEDIA_SHOW_TYPE = "media_show_type"
    private const val KEY_SCALE_TYPE = "scale_type"
    private const val SPAN_COUNT_KEY = "span_count"

    /**
     * Emits again on every stored change, and falls back to the CENTER_CROP ordinal while the key
     * is unset.
     */
    val scaleType: Flow<Int> = appContext.data.map { preferences ->
        preferences[PreferencesKeys.intKey(KEY_SCALE_TYPE)] ?: ImageView.ScaleType.CENTER_CROP.ordinal
    }

    /**
     * Defaults to 4 when no span count has been stored.
     */
    val spanCount: Flow<Int> = appContext.data.map { preferences ->
        preferences[PreferencesKeys.intKey(SPAN_COUNT_KEY)] ?: 4
    }

    val mediaShowType: Flow<Int> = appContext.data.map { preferences ->
        preferences[PreferencesKeys.intKey(KEY_MEDIA_SHOW_TYPE)] ?: 1
    }

    suspend fun setSelectStickerTypeSuspend(type: Int) {
        appContext.edit { preferences ->
            preferences[PreferencesKeys.intKey(PREFERENCE_STICKER_TYPE)] = type
        }
    }

    // Fire-and-forget: the write runs in the background.
    fun setRandomMusicEnabled(key: String, enabled: Boolean) {
        // Not awaited: the caller returns before the write lands and never learns whether it
        // failed.
        GlobalScope.launch {
            // Each caller key gets its own flag, stored under "key_random_music" followed by that
            // key.
            putBoolean(KEY_MUSIC_RANDOM + key, enabled)
        }
    }

    fun remove(key: String) {
        // Use removeSuspend when the removal must finish before a following read.
        GlobalScope.launch {
            removeSuspend(key)
        }
    }

    suspend fun removeSuspend(key: String) {
        appContext.edit { preferences ->
            preferences.remove(PreferencesKeys.stringKey(key))
        }
    }

    fun setDataList(key: String, value: String) {
        GlobalScope.launch {
            appContext.edit { preferences ->
                preferences[PreferencesKeys.stringKey(key)] = value
            }
        }
    }

    suspend fun setDataListSuspend(key: String, value: String) {
        appContext.edit { preferences ->
            preferences[PreferencesKeys.stringKey(key)] = value
        }
    }

    suspend fun putBoolean(key: String, value: Boolean) {
        appContext.edit { preferences ->
            preferences[PreferencesKeys.booleanKey(key)] = value
        }
    }
}
