package com.prisario.videoeditor.activity

import com.prisario.videoeditor.utils.ZipUtils
import app.filecache.StickerResourcePaths

internal class ThemeDownloadEndLambda(
    private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Unzip errors, including a null theme, are only printed, so invoke still returns
        // normally.
        try {
            ZipUtils.unzipFile(StickerResourcePaths.getHashedCachePath(holder.theme!!.zipPath), holder.theme!!.path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
