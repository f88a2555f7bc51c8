/*
 * Exposes a Preferences flow as a flow of recent-music lists, mapping each snapshot through
 * RecentMusicCollector in the same way as a map operator.
 */
package com.prisario.videoeditor.fragment.music

import androidx.datastore.preferences.core.Preferences

import com.prisario.videoeditor.entity.MusicEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecentMusicFlow(private val upstream: Flow<Preferences>) : Flow<List<MusicEntity>> {
    override suspend fun collect(collector: FlowCollector<List<MusicEntity>>): Unit {
        upstream.collect(RecentMusicCollector(collector))
    }
}
