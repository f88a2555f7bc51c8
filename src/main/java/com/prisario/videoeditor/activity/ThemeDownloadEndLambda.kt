package com.prisario.videoeditor.activity

import com.prisario.videoeditor.utils.ZipUtils
import app.filecache.StickerResourcePaths
import java.io.File

internal class ThemeDownloadEndLambda(
    private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder,
) : suspend () -> Boolean {
    /**
     * Whether the theme was unpacked. Unzip errors, including a null theme, are caught and give
     * false; a failed unzip deletes the archive, so the theme counts as not downloaded again.
     */
    override suspend fun invoke(): Boolean {
        try {
            ZipUtils.unzipFile(StickerResourcePaths.getHashedCachePath(holder.theme!!.zipPath), holder.theme!!.path)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            holder.theme?.let { File(StickerResourcePaths.getHashedCachePath(it.zipPath)).delete() }
            return false
        }
    }
}
