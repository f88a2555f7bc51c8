/*
 * Sets a long entry for the given key when invoked on mutable preferences, replacing the prior
 * value.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

internal class PutLongSuspend(
    val key: String,
    val value: Long,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[longPreferencesKey(key)] = value
    }
}
