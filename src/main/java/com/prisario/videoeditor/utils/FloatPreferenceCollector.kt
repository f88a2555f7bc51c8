/*
 * Turns each DataStore Preferences snapshot into the Float stored under the given key and passes
 * it to a downstream collector.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class FloatPreferenceCollector(
    private val collector: FlowCollector<Float?>,
    private val key: String
) : FlowCollector<Preferences> {
    /**
     * A key that is absent is forwarded as null.
     */
    override suspend fun emit(value: Preferences) = collector.emit((value[floatPreferencesKey(key)])?.let { it })
}
