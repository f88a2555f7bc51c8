/*
 * Same state lookup as ThemeDownloadStateLambda: fetchWithRenames on the holder's progress key,
 * pending paths and path list.
 */
package com.prisario.videoeditor.activity

import app.filecache.StickerResourcePaths

internal class ThemeStateLambda(
    private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder,
) : suspend () -> Int {
    override suspend fun invoke(): Int =
        StickerResourcePaths.fetchWithRenames(holder.progressKey, holder.pendingPaths, holder.pathList)
}
