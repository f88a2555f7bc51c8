/*
 * Filters the view model's cached online and local music by a case-insensitive substring of the
 * name and emits the matches on groupFlow as titled groups. Online matches come first, then local
 * ones. A source with no matches adds neither a title nor a list, so the title and list lists stay
 * index-aligned. Cancellation of the given scope ends the scan without emitting.
 */
package com.prisario.videoeditor.fragment.music

import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.MusicEntity
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import media.moviestudio.video.maker.R

class MusicSearcher(
    private val scope: CoroutineScope,
    private val keyword: String,
    private val viewModel: MusicListFragment.MusicDataViewModel
) {
    suspend fun search() {
        // Capacity two because there is at most one group per source.
        val musicTitle = ArrayList<String>(2)
        val musicInfo = ArrayList<List<MusicEntity>>(2)
        // An empty keyword skips both scans and emits two empty lists.
        if (keyword.isNotEmpty()) {
            val local = ArrayList<MusicEntity>()
            for (musicEntity in viewModel.onlineMusic) {
                // Checked before each entry, so a cancelled search returns early and leaves
                // groupFlow's last value unchanged.
                if (!scope.isActive) return
                if (ListUtils.isEmpty(musicEntity.name)) {
                    continue
                }
                // Both sides use the default locale, so a keyword "Rock" matches the name "Soft
                // rock hits".
                if (musicEntity.name!!.lowercase(Locale.getDefault()).contains(keyword.lowercase(Locale.getDefault()))) {
                    local.add(musicEntity)
                }
            }
            if (local.isNotEmpty()) {
                musicTitle.add(MyApplication.instance.getString(R.string.online))
                musicInfo.add(local)
            }
            val localMusic = ArrayList<MusicEntity>()
            for (musicEntity in viewModel.localMusic) {
                if (!scope.isActive) return
                if (ListUtils.isEmpty(musicEntity.name)) {
                    continue
                }
                if (musicEntity.name!!.lowercase(Locale.getDefault()).contains(keyword.lowercase(Locale.getDefault()))) {
                    localMusic.add(musicEntity)
                }
            }
            if (localMusic.isNotEmpty()) {
                musicTitle.add(MyApplication.instance.getString(R.string.local))
                musicInfo.add(localMusic)
            }
        }
        viewModel.groupFlow.emit(Pair(musicTitle, musicInfo))
    }
}
