/*
 * Turns each preferences snapshot into the random-music boolean for one key, null when absent.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

import kotlinx.coroutines.flow.FlowCollector

internal class RandomMusicCollector(
    val downstream: FlowCollector<Boolean?>,
    private val key: String,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Prefix plus key: key "3" reads "key_random_music3".
        downstream.emit(value[booleanPreferencesKey("key_random_music$key")])
    }
}
