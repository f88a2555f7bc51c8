package app.data

import com.prisario.videoeditor.model.MediaSdkHolder
import com.prisario.videoeditor.model.MediaSetLoader
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The device's photo, video and music sets as the pickers show them. reload reads them again from
 * the media store (as the welcome screen does at start), for when media access was just granted.
 */
class MediaRepository private constructor() {

    fun reload() {
        GlobalScope.launch {
            val sets = MediaSetLoader.loadMediaSet()
            MediaSdkHolder.getInstance().mergeAllSets(sets.first, sets.second, sets.third)
        }
    }

    companion object {
        private val repository = MediaRepository()

        @JvmStatic
        fun getInstance(): MediaRepository = repository
    }
}
