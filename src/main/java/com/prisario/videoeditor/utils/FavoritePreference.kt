/*
 * Keeps favorite ids in a Preferences DataStore, offering a one-shot list, observed lists and
 * per-id membership checks, plus suspend add and remove edits.
 */
package com.prisario.videoeditor.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

// Each favorite id is stored as the name of an int key; the stored value itself is unused.
class FavoritePreference(context: Context) {

    companion object {
        /**
         * The delegate gives every FavoritePreference the same DataStore for "favorite_store".
         */
        val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "favorite_store")
    }

    private val dataStore: DataStore<Preferences> = context.dataStore

    /**
     * Reads only the first emitted snapshot; an empty store yields an empty list.
     */
    suspend fun all(): List<String> = dataStore.data.map { preferences ->
        preferences.asMap().keys.map { it.name }
    }.first()

    fun observeAll(): Flow<List<String>> = dataStore.data.map { preferences ->
        preferences.asMap().keys.map { it.name }
    }

    /**
     * Emits on every store change, not just when this id changes.
     */
    fun observeIdContains(id: String): Flow<Boolean> = dataStore.data.map { preferences ->
        preferences[intPreferencesKey(id)] != null
    }

    suspend fun put(id: String) {
        // Putting an existing id overwrites its key, so ids never duplicate.
        dataStore.edit { preferences ->
            preferences[intPreferencesKey(id)] = 0
        }
    }

    suspend fun remove(id: String) {
        // Removing an absent id leaves the store unchanged.
        dataStore.edit { preferences ->
            preferences.remove(intPreferencesKey(id))
        }
    }
}
