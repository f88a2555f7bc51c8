/*
 * Records a sticker selection in the local database as a StickerGalleryData row holding its path,
 * GIF flag, resource id, gallery flag and the current time.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.Event.StickerSelectEvent
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import java.util.Date

suspend fun saveStickerGallery(event: StickerSelectEvent) {
    // 保存到数据库
    SqliteDataFetchHelper.saveStickerGalleryData(
        StickerGalleryData(
            event.path, event.isGif,
            event.resourceId, event.isGallery, Date()
        )
    )
}
