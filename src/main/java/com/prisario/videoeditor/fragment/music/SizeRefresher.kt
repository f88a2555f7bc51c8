/*
 * Copies the length of the entity's local file into its size, and leaves size unchanged when that
 * file does not exist.
 */
package com.prisario.videoeditor.fragment.music

import java.io.File

private class SizeRefresher(val holder: MusicListFragment.MusicHolder) {
    suspend fun refresh() {
        val file = File(holder.musicEntity!!.localPath)
        if (file.exists()) {
            holder.musicEntity!!.size = file.length()
        }
    }
}
