package com.prisario.videoeditor.activity

import com.prisario.videoeditor.utils.ZipUtils
import app.filecache.StickerResourcePaths
import java.io.File

internal class ThemeDownloadEndLambda(
    private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Unzip errors, including a null theme, are caught, so invoke still returns normally; a
        // failed unzip deletes the archive, so the theme counts as not downloaded again.
        try {
            ZipUtils.unzipFile(StickerResourcePaths.getHashedCachePath(holder.theme!!.zipPath), holder.theme!!.path)
        } catch (e: Exception) {
            e.printStackTrace()
            holder.theme?.let { File(StickerResourcePaths.getHashedCachePath(it.zipPath)).delete() }
        }
    }
}
