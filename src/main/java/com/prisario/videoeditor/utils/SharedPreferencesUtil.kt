/*
 * Wraps four Jetpack DataStore<Preferences> instances, taken from the application through
 * AppContext, with typed get, put and remove helpers. The non-suspend getters block the calling
 * thread with runBlocking and read the first snapshot, while most non-suspend setters launch a
 * GlobalScope coroutine and return before the write lands. A plain get right after a plain put can
 * therefore still see the old value; the suspend variants wait for the edit. Lists and objects are
 * stored as Gson JSON strings. Layout options live in optionsStore, exposed both as cold Flows and
 * as eagerly collected StateFlows.
 */
package com.prisario.videoeditor.utils

import android.widget.ImageView
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import ads2.AppContext
import com.google.gson.Gson
import java.lang.reflect.Array
import java.lang.reflect.Type
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Needed because several methods launch work in GlobalScope.
 */
@OptIn(DelicateCoroutinesApi::class)
object SharedPreferencesUtil {
    private val videoEditKey = "VideoEdit"

    /**
     * The lazy delegates defer the AppContext lookup. scaleType and the StateFlows below touch
     * optionsStore during object initialization, so optionsStore is resolved on first use of the
     * object; dataStore is resolved on the first call that reads it.
     */
    val dataStore: DataStore<Preferences> by lazy { createDataStore() }

    val optionsStore: DataStore<Preferences> by lazy { createOptionsStore() }

    val startUpOptionsStore: DataStore<Preferences> by lazy { createStartUpOptionsStore() }

    val favoriteMusicStore: DataStore<Preferences> by lazy { createFavoriteMusicStore() }

    private val gson = Gson()

    private const val PREFERENCE_STICKER_TYPE = "key_select_sticker_type"
    private const val KEY_MUSIC_RANDOM = "key_random_music"
    private const val KEY_MEDIA_SHOW_TYPE = "media_show_type"
    private const val KEY_SCALE_TYPE = "scale_type"
    private const val SPAN_COUNT_KEY = "span_count"

    /**
     * Falls back to the CENTER_CROP ordinal while nothing has been saved.
     */
    val scaleType: Flow<Int> = optionsStore.data.map { preferences ->
        preferences[intPreferencesKey(KEY_SCALE_TYPE)] ?: ImageView.ScaleType.CENTER_CROP.ordinal
    }

    val spanCount: Flow<Int> = optionsStore.data.map { preferences ->
        preferences[intPreferencesKey(SPAN_COUNT_KEY)] ?: 4
    }

    val mediaShowType: Flow<Int> = optionsStore.data.map { preferences ->
        preferences[intPreferencesKey(KEY_MEDIA_SHOW_TYPE)] ?: 1
    }

    /**
     * getSelectStickerTypeSuspend reads this key back, defaulting to 2.
     */
    suspend fun setSelectStickerTypeSuspend(type: Int) {
        optionsStore.edit { preferences ->
            preferences[intPreferencesKey(PREFERENCE_STICKER_TYPE)] = type
        }
    }

    /** The media lists' layout options (SelectClipActivity.LayoutFragment writes them). */
    suspend fun setMediaShowTypeSuspend(type: Int) = putOptionInt(KEY_MEDIA_SHOW_TYPE, type)

    suspend fun setSpanCountSuspend(count: Int) = putOptionInt(SPAN_COUNT_KEY, count)

    suspend fun setScaleTypeSuspend(type: Int) = putOptionInt(KEY_SCALE_TYPE, type)

    /**
     * Shared writer for the three layout options; the write is complete when it returns.
     */
    private suspend fun putOptionInt(key: String, value: Int) {
        optionsStore.edit { preferences -> preferences[intPreferencesKey(key)] = value }
    }

    // Fire-and-forget: the write runs in the background.
    fun setRandomMusicEnabled(key: String, enabled: Boolean) {
        // The key is the prefix plus the caller's key: "42" becomes "key_random_music42", stored
        // as a Boolean in dataStore, not optionsStore.
        GlobalScope.launch {
            putBooleanSuspend(KEY_MUSIC_RANDOM + key, enabled)
        }
    }

    /**
     * Returns immediately; use removeSuspend when later code depends on the removal.
     */
    fun remove(key: String) {
        GlobalScope.launch {
            removeSuspend(key)
        }
    }

    /**
     * The key is built as a String key.
     */
    suspend fun removeSuspend(key: String) {
        dataStore.edit { preferences ->
            preferences.remove(stringPreferencesKey(key))
        }
    }

    /**
     * Stores the string as given, with no JSON encoding; a String argument selects this overload,
     * not the generic list version.
     */
    fun setDataList(key: String, value: String) {
        GlobalScope.launch {
            dataStore.edit { preferences ->
                preferences[stringPreferencesKey(key)] = value
            }
        }
    }

    suspend fun setDataListSuspend(key: String, value: String) {
        dataStore.edit { preferences ->
            preferences[stringPreferencesKey(key)] = value
        }
    }




    /**
     * Holds the value stored under the scale-type key. Collection starts at object init and never
     * stops; readers see the initial value until DataStore's first emission arrives.
     */
    private val stickerTypeFlow =
        optionsStore.data.stickerTypeFlow()
            .flowOn(Dispatchers.IO)
            .stateIn(
                scope = GlobalScope,
                started = SharingStarted.Eagerly, // 核心：立即开始收集热流
                initialValue = ImageView.ScaleType.CENTER_CROP.ordinal
            )

    /**
     * Mirrors the span-count option, reading 4 until the first emission or when unset.
     */
    private val secondIntFlow =
        optionsStore.data.secondIntFlow()
            .flowOn(Dispatchers.IO)
            .stateIn(
                scope = GlobalScope,
                started = SharingStarted.Eagerly, // 核心：立即开始收集热流
                initialValue = 4
            )

    /**
     * Mirrors the media-show-type option, reading 1 until the first emission or when unset.
     */
    private val thirdIntFlow =
        optionsStore.data.thirdIntFlow()
            .flowOn(Dispatchers.IO)
            .stateIn(
                scope = GlobalScope,
                started = SharingStarted.Eagerly, // 核心：立即开始收集热流
                initialValue = 1
            )

    private val favoriteMusicKey = stringPreferencesKey("favorite_music")

    /**
     * AppContext must already hold the application when this first runs.
     */
    private fun createDataStore() = AppContext.get().application.dataStore

    private fun createOptionsStore() = AppContext.get().application.Options

    private fun createStartUpOptionsStore() = AppContext.get().application.StartUpOptions

    private fun createFavoriteMusicStore() = AppContext.get().application.favoriteMusicStore

    @JvmStatic
    fun getImageVersionPath(): String {
        // Returns an empty string when no path is stored.
        return getString("image_version_path", "")
    }

    @JvmStatic
    fun getImageDataVersionCode(): String {
        // The version code is stored as a string, defaulting to "0".
        return getString("image_data_version_code", "0")
    }

    @JvmStatic
    fun setImageVersionPath(value: String?) {
        // A non-null value is written in the background, while null removes the key and blocks
        // until the removal is done.
        if (value != null) {
            putString("image_version_path", value)
        } else removeKey("image_version_path")
    }

    @JvmStatic
    fun setImageDataVersionCode(value: String?) {
        if (value != null) {
            putString("image_data_version_code", value)
        } else {
            removeKey("image_data_version_code")
        }
    }

    @JvmStatic
    fun getString(k: String, defaultVal: String): String {
        // Blocks the calling thread until DataStore yields its current snapshot, which can include
        // the first disk load.
        return runBlocking {
            getStringSuspend(k) ?: defaultVal
        }
    }

    @JvmStatic
    fun putString(k: String, value: String) {
        GlobalScope.launch {
            putStringSuspend(k, value)
        }
    }

    suspend fun putStringSuspend(key: String, value: String) {
        dataStore.edit { it[stringPreferencesKey(key)] = value }
    }

    /**
     * first() takes one snapshot and returns null when the key is absent.
     */
    suspend fun getStringSuspend(key: String) = dataStore.data.map { it[stringPreferencesKey(key)] }.first()

    @JvmStatic
    fun getLong(k: String, defaultValue: Long): Long {
        return runBlocking {
            getLongSuspend(k) ?: defaultValue
        }
    }

    @JvmStatic
    fun putLong(k: String, value: Long) {
        GlobalScope.launch {
            putLongSuspend(k, value)
        }
    }

    suspend fun putLongSuspend(key: String, value: Long) {
        dataStore.edit { it[longPreferencesKey(key)] = value }
    }

    suspend fun getLongSuspend(key: String) = dataStore.data.map { it[longPreferencesKey(key)] }.first()

    @JvmStatic
    fun setLastRequestTime() {
        // Stores wall-clock epoch milliseconds.
        putLong("last_request_time", System.currentTimeMillis())
    }

    @JvmStatic
    fun getLastRequestTime(): Long {
        return getLong("last_request_time", 0L)
    }

    @JvmStatic
    fun getInt(k: String, defaultValue: Int): Int {
        return runBlocking {
            getIntSuspend(k) ?: defaultValue
        }
    }

    @JvmStatic
    fun putInt(k: String, value: Int) {
        GlobalScope.launch {
            putIntSuspend(k, value)
        }
    }

    suspend fun putIntSuspend(key: String, value: Int) {
        dataStore.edit { it[intPreferencesKey(key)] = value }
    }

    suspend fun getIntSuspend(key: String) = dataStore.data.map { it[intPreferencesKey(key)] }.first()

    @JvmStatic
    fun getFloat(k: String, defaultValue: Float): Float {
        return runBlocking {
            getFloatSuspend(k) ?: defaultValue
        }
    }

    @JvmStatic
    fun putFloat(k: String, value: Float) {
        GlobalScope.launch {
            putFloatSuspend(k, value)
        }
    }

    suspend fun putFloatSuspend(key: String, value: Float) {
        dataStore.edit { it[floatPreferencesKey(key)] = value }
    }

    suspend fun getFloatSuspend(key: String) = dataStore.data.map { it[floatPreferencesKey(key)] }.first()

    @JvmStatic
    fun getBoolean(k: String, defaultValue: Boolean): Boolean {
        return runBlocking {
            getBooleanSuspend(k) ?: defaultValue
        }
    }

    @JvmStatic
    fun putBoolean(k: String, value: Boolean) {
        GlobalScope.launch {
            putBooleanSuspend(k, value)
        }
    }

    suspend fun putBooleanSuspend(key: String, value: Boolean) {
        dataStore.edit { it[booleanPreferencesKey(key)] = value }
    }

    /**
     * Returns null when no Boolean is stored under the key.
     */
    suspend fun getBooleanSuspend(key: String) =
        dataStore?.data?.map { it[booleanPreferencesKey(key)] }?.first()

    @JvmStatic
    fun getMusicDuration(key: String): Long {
        // The stored key is "music_duration" followed by the caller's key; "abc" reads
        // "music_duration" + "abc", defaulting to 0.
        return getLong("music_duration$key", 0L)
    }

    @JvmStatic
    fun putMusicDuration(key: String, value: Long) {
        putLong("music_duration$key", value)
    }

    @JvmStatic
    suspend fun getMusicDurationSuspend(key: String) = getLongSuspend("music_duration$key")

    @JvmStatic
    suspend fun putMusicDurationSuspend(key: String, value: Long) {
        putLongSuspend("music_duration$key", value)
    }


    fun isRandomMusicEnabled(projectId: String): Boolean? {
        return runBlocking {
            // Blocks until RandomMusicFlow yields its first value over dataStore's data for this
            // project.
            RandomMusicFlow(dataStore.data, projectId).first()
        }
    }

    suspend fun removeKeySuspend(key: String) {
        dataStore.edit { it.remove(stringPreferencesKey(key)) }
    }

    /**
     * Unlike remove(), this waits for the edit before returning.
     */
    fun removeKey(key: String) {
        runBlocking {
            dataStore.edit { it.remove(stringPreferencesKey(key)) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getDataList(tag: String, cls: Class<T>): List<T> {
        val list = ArrayList<T>()
        val json = getString(tag, "") ?: return list
        try {
            val array = gson.fromJson<Any>(json, arrayClass(cls) as Type)
            for (i in 0 until Array.getLength(array)) {
                list.add(Array.get(array, i) as T)
            }
        } catch (e: Exception) {
            AppLog.logError("SharedPreferencesUtil", "Exception : " + e.message)
        }
        return list
    }

    // Class of an empty array of the given element type, used to parse JSON arrays
    fun arrayClass(clazz: Class<*>): Class<*> = Array.newInstance(clazz, 0).javaClass

    @JvmStatic
    fun <T> setDataList(tag: String, list: List<T>?) {
        // Null clears the key; otherwise the list is encoded on the IO dispatcher after this
        // method has already returned.
        GlobalScope.launch(Dispatchers.IO) {
            if (list == null) {
                removeKeySuspend(tag)
                return@launch
            }
            val json = gson.toJson(list)
            dataStore.edit { it[stringPreferencesKey(tag)] = json }
        }
    }

    suspend fun <T> setDataListSuspend(tag: String, list: List<T>?) {
        if (list == null) {
            removeKeySuspend(tag)
            return
        }
        val json = gson.toJson(list)
        dataStore.edit { it[stringPreferencesKey(tag)] = json }
    }

    @JvmStatic
    fun getObject(key: String, cls: Type): Any? {
        // Absent and empty values both return null; the caller must cast the result to the
        // expected type.
        val json = getString(key, "")
        if (json == "") return null
        return gson.fromJson<Any>(json, cls)
    }

    @JvmStatic
    fun <T> setObject(key: String, value: Any?) {
        // Same contract as setDataList: null removes the key, and the encode and write happen in
        // the background.
        GlobalScope.launch(Dispatchers.IO) {
            if (value == null) {
                removeKeySuspend(key)
                return@launch
            }
            putStringSuspend(key, gson.toJson(value))
        }
    }

    suspend fun setObjectSuspend(key: String, value: Any?) {
        if (value == null) {
            removeKeySuspend(key)
            return
        }
        putStringSuspend(key, gson.toJson(value))
    }

    fun getStickerTypeFlow(): StateFlow<Int> = stickerTypeFlow


    /**
     * Yields 2 when no sticker type has been saved.
     */
    suspend fun getSelectStickerTypeSuspend() = selectStickerTypeFlow(optionsStore.data).first() ?: 2

    fun getSecondIntFlow(): StateFlow<Int> = secondIntFlow

    fun getThirdIntFlow(): StateFlow<Int> = thirdIntFlow

    fun getVideoEditKey(): String = videoEditKey

    fun getFavoriteMusicKey(): Preferences.Key<String> = favoriteMusicKey

    fun getGson(): Gson = gson

    fun preload() {
        GlobalScope.launch(Dispatchers.Default) {
            // Reads one snapshot in the background so dataStore's file is loaded before the
            // blocking getters ask for it.
            dataStore.data.first()
        }
    }

    private fun Flow<Preferences>.stickerTypeFlow() = map { it[intPreferencesKey(KEY_SCALE_TYPE)] ?: ImageView.ScaleType.CENTER_CROP.ordinal }

    private fun Flow<Preferences>.secondIntFlow() = map { it[intPreferencesKey(SPAN_COUNT_KEY)] ?: 4 }

    private fun Flow<Preferences>.thirdIntFlow() = map { it[intPreferencesKey(KEY_MEDIA_SHOW_TYPE)] ?: 1 }

    /**
     * Unlike the mappers above, this one keeps null for a missing key, leaving the default to the
     * caller.
     */
    private fun selectStickerTypeFlow(data: Flow<Preferences>) = data.map { it[intPreferencesKey(PREFERENCE_STICKER_TYPE)] }
}
