/*
 * Adapts a preferences flow into a String? flow for one key; every collection creates a
 * StringPreferenceCollector bound to the collector.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StringPreferenceFlow(
    val source: Flow<Preferences>,
    val key: String,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) = source.collect(StringPreferenceCollector(collector, key))
}
