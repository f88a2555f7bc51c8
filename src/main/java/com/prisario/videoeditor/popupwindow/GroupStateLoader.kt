package com.prisario.videoeditor.popupwindow

import com.prisario.videoeditor.entity.DownloadBean
import app.filecache.StickerResourcePaths

/**
 * Computes the download state of a background group from its file names and
 * its folder under the background directory.
 */
class GroupStateLoader(
    private val bean: DownloadBean.GroupBean,
    private val names: List<String>,
) {

    /**
     * The folder checked is the group's own directory under baseDir/Background; the group name is
     * also passed so the state is tied to that group.
     */
    suspend operator fun invoke(): Int {
        val state =
            StickerResourcePaths.fetchWithRenames(bean.group_name, names, listOf(StickerResourcePaths.baseDir + "/Background/" + bean.group_name))
        return state
    }
}
