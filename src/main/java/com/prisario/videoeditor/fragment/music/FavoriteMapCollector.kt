/*
 * Publishes a received list of music entities on the view model's grouped flow as one group with
 * an empty title unless this is a refresh, where an empty list emits two empty lists, then emits
 * Unit to the downstream collector.
 */
package com.prisario.videoeditor.fragment.music

import com.prisario.videoeditor.entity.MusicEntity
import kotlin.collections.q_2
import kotlinx.coroutines.flow.FlowCollector

class FavoriteMapCollector(
    private val collector: FlowCollector<Unit>,
    private val refresh: Boolean,
    private val viewModel: MusicListFragment.MusicDataViewModel
) : FlowCollector<List<MusicEntity>> {
    override suspend fun emit(value: List<MusicEntity>) {
        if (!refresh) {
            if (value.isNotEmpty()) {
                viewModel.groupedFlow.emit(Pair(listOf(""), listOf(q_2.G(value))))
            } else {
                viewModel.groupedFlow.emit(Pair(emptyList(), emptyList()))
            }
        }
        // Runs whether or not refresh is set, so the downstream collector is signalled after every
        // list.
        collector.emit(Unit)
    }
}
