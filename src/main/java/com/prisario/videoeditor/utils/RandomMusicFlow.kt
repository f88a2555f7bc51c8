/*
 * Wraps a preferences flow so each collection wraps the downstream collector in
 * RandomMusicCollector, yielding one nullable boolean per snapshot.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RandomMusicFlow(
    val source: Flow<Preferences>,
    private val key: String,
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        source.collect(RandomMusicCollector(collector, key))
    }
}
