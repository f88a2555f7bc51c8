package com.prisario.videoeditor.fragment

import com.prisario.mediasdk.common.utils.FileUtils
import resource.PreviewIconDownloader
import resource.PreviewIconPathResolver

// Downloads the preview icon unless a local copy of at least 2048 bytes is already present.
internal suspend fun downloadPagStickerPreview(holder: MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder) {
    val pathResolver = PreviewIconPathResolver()
    // Throws if the holder has no sticker entity bound.
    val stickerEntity = holder.stickerEntity()!!
    // The preview is fetched again when the local file is absent or smaller than 2048 bytes, so a
    // truncated copy is replaced.
    if (!FileUtils.isValidFile(pathResolver.resolve(stickerEntity.previewIcon), 2048L)) {
        val stickerGif =
            holder.stickerEntity()!!
        PreviewIconDownloader.download(stickerGif.previewIcon)
    }
}
