package com.prisario.videoeditor.fragment.music

import com.prisario.videoeditor.entity.CutMusicItem

/**
 * Leaves the screen after a cut item was chosen, unless the item filter rejects it.
 */
suspend fun checkSelection(fragment: MusicListFragment, item: CutMusicItem) {
    // Going into tab 4 from another tab that has been set (lastTab not -1) leaves the screen at
    // once.
    if (fragment.selectedPosition != -1 && fragment.selectedPosition != 4 && fragment.type == 4) {
        fragment.baseActivity.onBackPressed()
    }
    val itemFilter = fragment.musicSelectListener
    // With no filter set, every item is accepted.
    if (itemFilter == null || itemFilter.onMusicSelected(item)) {
        fragment.baseActivity.onBackPressed()
    }
}
