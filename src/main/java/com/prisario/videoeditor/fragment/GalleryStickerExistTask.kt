/*
 * Reports whether the record's path still exists on disk, using FileUtils.exists.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.FileUtils

internal object GalleryStickerExistTask {
    operator fun invoke(data: StickerGalleryData) = FileUtils.exists(data.path)
}
