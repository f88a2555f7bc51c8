package com.prisario.videoeditor.fragment.music

import java.io.File

private class SizeRefresher(val holder: MusicListFragment.MusicHolder) {
    suspend fun refresh() {
        // Size stays unchanged when the local file does not exist.
        val file = File(holder.entity!!.localPath)
        if (file.exists()) {
            holder.entity!!.size = file.length()
        }
    }
}
