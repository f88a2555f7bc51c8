/*
 * Emits downstream the string under the caller's key for each preferences snapshot, null if
 * missing; the key gets no prefix.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

import kotlinx.coroutines.flow.FlowCollector

internal class StringPreferenceCollector(
    val downstream: FlowCollector<String?>,
    val key: String,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) = downstream.emit(value[stringPreferencesKey(key)])
}
