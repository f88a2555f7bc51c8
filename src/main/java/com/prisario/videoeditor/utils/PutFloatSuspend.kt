/*
 * Stores one float under the given key as a suspend edit transform over MutablePreferences,
 * overwriting whatever that key held.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.floatPreferencesKey

internal class PutFloatSuspend(
    val key: String,
    val value: Float,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[floatPreferencesKey(key)] = value
    }
}
