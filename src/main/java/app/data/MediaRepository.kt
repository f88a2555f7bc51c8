/*
 * Process-wide singleton whose reload launches a coroutine in GlobalScope that loads the three
 * album sets and merges them into the media holder. The call returns at once, before the loading
 * finishes.
 */
package app.data

import com.prisario.videoeditor.model.MediaSdkHolder
import com.prisario.videoeditor.model.MediaSetLoader
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The gallery's albums. reload reads them from the media store again, as the welcome screen does
 * at start, for when the media permissions have just been granted.
 */
class MediaRepository private constructor() {
    fun reload() {
        GlobalScope.launch {
            val mediaSet = MediaSetLoader.loadMediaSet()
            MediaSdkHolder.getInstance().mergeAllSets(mediaSet.first, mediaSet.second, mediaSet.third)
        }
    }

    companion object {
        private val instance = MediaRepository()

        fun getInstance(): MediaRepository = instance
    }
}
