/*
 * Converts received media entries to music entities, stores them on the view model and emits them
 * on the local-music flow. Outside a refresh it also emits them on groupFlow as one group with an
 * empty title.
 */
package com.prisario.videoeditor.fragment.music

import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MusicEntity
import kotlinx.coroutines.flow.FlowCollector

class LocalMusicCollector(
    private val viewModel: MusicListFragment.MusicDataViewModel,
    private val refresh: Boolean
) : FlowCollector<List<MediaEntity>> {
    override suspend fun emit(value: List<MediaEntity>) {
        val list = value.map { it.toMusicEntity() }
        // Assigned before any emit, so collectors woken by the emits already see the new list, as
        // does MusicSearcher when it filters it.
        viewModel.localMusic = list
        viewModel.localMusicFlow.emit(list)
        if (!refresh) {
            if (list.isNotEmpty()) {
                viewModel.groupFlow.emit(Pair(listOf(""), listOf(list)))
            } else {
                viewModel.groupFlow.emit(Pair(emptyList(), emptyList()))
            }
        }
    }
}
