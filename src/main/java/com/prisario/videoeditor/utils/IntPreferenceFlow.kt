/*
 * Exposes a Preferences flow as a Flow of one Int entry.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        // Each upstream snapshot yields exactly one emission, even when the value has not changed.
        upstream.collect(IntPreferenceCollector(collector, key))
    }
}
