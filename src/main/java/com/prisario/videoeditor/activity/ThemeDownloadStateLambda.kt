/*
 * Suspend function value giving the theme's download state from fetchWithRenames, using the
 * holder's progress key and path lists.
 */
package com.prisario.videoeditor.activity

import app.filecache.StickerResourcePaths

internal class ThemeDownloadStateLambda(
    private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder,
) : suspend () -> Int {

    override suspend fun invoke(): Int =
        StickerResourcePaths.fetchWithRenames(holder.progressKey, holder.pendingPaths, holder.pathList)
}
