/*
 * Writes or removes one string entry as a suspend preferences edit.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Constructor order is value then key, the reverse of the other Put transforms.
 */
internal class PutStringSuspend(
    val value: String?,
    val key: String,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // A null value clears the stored entry
        if (value != null) {
            preferences[stringPreferencesKey(key)] = value
        } else {
            preferences.remove(stringPreferencesKey(key))
        }
    }
}
