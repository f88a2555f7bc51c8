/*
 * Turns each DataStore Preferences snapshot into the Long stored under the given key and passes it
 * to a downstream collector.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class LongPreferenceCollector(
    private val collector: FlowCollector<Long?>,
    private val key: String
) : FlowCollector<Preferences> {
    /**
     * A key that is absent is forwarded as null.
     */
    override suspend fun emit(value: Preferences) = collector.emit((value[longPreferencesKey(key)])?.let { it })
}
