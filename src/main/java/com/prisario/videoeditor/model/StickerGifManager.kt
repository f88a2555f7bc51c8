/*
 * Filters incoming GIF sticker entries by group name and publishes the rest as a read-only list.
 * It then rewrites each kept entry's previewIcon, in place, into a path under the storage root.
 */
package com.prisario.videoeditor.model

import com.prisario.videoeditor.entity.StickerGifEntity

import common.FileUtil

/**
 * Holds the GIF sticker list, leaving out the groups named in [preferredGroupNames].
 */
object StickerGifManager {
    private val excludedGroupNames = emptyList<String>()

    private val extraGroupIds = emptyList<Int>()

    private val preferredGroupNames = listOf(
        "Love",
        "Weather"
    )

    private const val previewListLimit = 5

    var stickers: List<StickerGifEntity> = emptyList()
        private set

    fun updateStickers(items: List<StickerGifEntity>) {
        val remaining = ArrayList<StickerGifEntity>()
        for (item in items) {
            if (!preferredGroupNames.contains(item.group_name)) {
                remaining.add(item)
            }
        }
        stickers = remaining
        for (item in remaining) {
            val path = item.path
            if (path != null) {
                // The entries passed in are changed directly, so passing the same objects again
                // adds the prefix a second time; entries with a null path keep their icon name.
                item.previewIcon = FileUtil.getRootPath() + "pag_sticker/" + item.previewIcon
            }
        }
    }
}
