/*
 * Exposes a Preferences flow as a Flow of one Long entry.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LongPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        // Each upstream snapshot yields exactly one emission, even when the value has not changed.
        upstream.collect(LongPreferenceCollector(collector, key))
    }
}
