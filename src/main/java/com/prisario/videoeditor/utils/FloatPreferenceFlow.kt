/*
 * Exposes a Preferences flow as a Flow of one Float entry.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FloatPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<Float?> {
    override suspend fun collect(collector: FlowCollector<Float?>) {
        // Each upstream snapshot yields exactly one emission, even when the value has not changed.
        upstream.collect(FloatPreferenceCollector(collector, key))
    }
}
