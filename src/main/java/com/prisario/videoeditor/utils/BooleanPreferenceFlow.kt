/*
 * Exposes a Preferences flow as a Flow of one Boolean entry.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        // Each upstream snapshot yields exactly one emission, even when the value has not changed.
        upstream.collect(BooleanPreferenceCollector(collector, key))
    }
}
