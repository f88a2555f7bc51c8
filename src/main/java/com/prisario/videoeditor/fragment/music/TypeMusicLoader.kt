/*
 * Loads one type's music from MusicLibrary, fills in duration and size for entries with zero
 * duration and an existing local file, then emits the list on groupedFlow as one group with an
 * empty title. Durations come from a path-keyed cache and fall back to probing the media file,
 * with the result cached. All file work finishes on the IO dispatcher before the emit.
 */
package com.prisario.videoeditor.fragment.music

import com.prisario.videoeditor.model.MusicLibrary
import com.prisario.videoeditor.utils.MediaUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TypeMusicLoader(
    private val typeName: String,
    private val viewModel: MusicListFragment.MusicDataViewModel
) {
    suspend fun load() {
        val list = MusicLibrary.getMusicByType(typeName)
        // Fill in missing durations from the cached value or the media file itself
        withContext(Dispatchers.IO) {
            for (musicEntity in list) {
                // Entries with a known duration or no local path are skipped, as are those whose
                // file is missing.
                if (musicEntity.duration == 0 && musicEntity.localPath != null) {
                    val file = File(musicEntity.localPath)
                    if (file.exists()) {
                        var duration = SharedPreferencesUtil.getMusicDuration(musicEntity.localPath)
                        // Zero means nothing cached; if the probe also returns zero, zero is
                        // stored and the file is probed again next load.
                        if (duration == 0L) {
                            duration = MediaUtils.getMediaDuration(musicEntity.localPath)
                            SharedPreferencesUtil.putMusicDuration(musicEntity.localPath, duration)
                        }
                        musicEntity.duration = duration.toInt()
                        musicEntity.size = file.length()
                    }
                }
            }
        }
        // An empty result emits two empty lists rather than one empty group.
        if (list.isNotEmpty()) {
            viewModel.groupedFlow.emit(Pair(listOf(""), listOf(list)))
        } else {
            viewModel.groupedFlow.emit(Pair(emptyList(), emptyList()))
        }
    }
}
