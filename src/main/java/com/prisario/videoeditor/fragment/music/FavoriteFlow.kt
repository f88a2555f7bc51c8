/*
 * Wraps an upstream flow so that each collection feeds its items through a FavoriteCollector built
 * with the flag and the view model.
 */
package com.prisario.videoeditor.fragment.music

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoriteFlow(
    private val upstream: Flow<Any?>,
    private val flag: Boolean,
    private val model: MusicListFragment.MusicDataViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>): Unit {
        upstream.collect(FavoriteCollector(collector, flag, model))
    }

}
