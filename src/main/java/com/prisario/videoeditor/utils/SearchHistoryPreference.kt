/*
 * Stores search terms as DataStore preference keys whose Long values are the time each was last
 * saved. observeAll turns that map into terms ordered newest first and writes the emitted size
 * into count. put reads count to decide whether to drop the oldest entries, so trimming only
 * reflects a count set by a collected observeAll.
 */
package com.prisario.videoeditor.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * 使用 DataStore 存储的搜索历史，最多保存 [maxSize] 个词条，
 * 并决定新增项时的淘汰策略。
 */
class SearchHistoryPreference(context: Context) {
    private val dataStore: DataStore<Preferences> = context.dataStore

    /** 当前已保存的词条数量 */
    var count: Int = 0

    /**
     * 监听全部搜索历史
     * @return Flow<List<String>> 一个 Flow，返回按时间倒序排列的最新词条
     */
    fun observeAll(): Flow<List<String>> =
        dataStore.data.map { prefs ->
            // 按时间倒序
            val pairs = prefs.asMap().entries
                .map { (key, value) -> key.name to (value as Long) }
                .sortedByDescending { it.second }
                .map { it.first }
            // With 25 stored terms, only the 20 newest are emitted.
            if (pairs.size > maxSize) {
                // 如果超过最大数量，则只返回最新的maxSize个
                pairs.subList(0, maxSize)
            } else pairs
        }.onEach { count = it.size }

    /**
     * 保存词条；如果词条数量大于最大值，则删除较旧的词条
     * @param key 需要保存的词条
     */
    suspend fun put(key: String) {
        dataStore.edit { prefs ->
            val prefKey = longPreferencesKey(key)
            if (count > maxSize
                || (count == maxSize && !prefs.contains(prefKey))
            ) {
                // Sorted oldest first, so with 22 entries the subList removes the two oldest.
                val pairs = prefs.asMap().entries.sortedBy { it.value as Long }
                pairs.subList(0, pairs.size - maxSize).forEach {
                    prefs.remove(it.key)
                    count--
                }
            }
            // Saving an existing term overwrites its timestamp, which moves it to the front of
            // observeAll.
            prefs[prefKey] = System.currentTimeMillis()
        }
    }

    suspend fun removeAll() {
        dataStore.edit { prefs ->
            prefs.clear()
        }
    }

    companion object {
        val maxSize = 20

        /**
         * Every instance reads the same store named here.
         */
        val Context.dataStore by preferencesDataStore(
            name = "search_history_store"
        )
    }
}
