package com.prisario.videoeditor.fragment.music

import com.prisario.videoeditor.entity.CutMusicItem

/**
 * Leaves the screen after a cut item was chosen, unless the item filter rejects it.
 */
suspend fun checkSelection(fragment: MusicListFragment, item: CutMusicItem) {
    // Going into tab 4 from another tab that has been set (lastTab not -1) leaves the screen at
    // once.
    if (fragment.lastTab != -1 && fragment.lastTab != 4 && fragment.currentTab == 4) {
        fragment.host.onBackPressed()
    }
    val itemFilter = fragment.itemFilter
    // With no filter set, every item is accepted.
    if (itemFilter == null || itemFilter.accept(item)) {
        fragment.host.onBackPressed()
    }
}
