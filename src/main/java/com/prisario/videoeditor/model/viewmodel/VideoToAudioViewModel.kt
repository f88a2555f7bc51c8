/*
 * Keeps the list of extracted audio outputs and handles deleting and renaming them, both on disk
 * and in stored records. The list is lateinit, so loadOutPutAudios must finish before any other
 * call reads it. Each operation reports back through events as a pair of a companion code and a
 * payload: a position for single delete and rename, or the whole reloaded list for a fetch. Load
 * and delete run on the IO dispatcher in viewModelScope, while rename runs in the caller's
 * coroutine.
 */
package com.prisario.videoeditor.model.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.videoeditor.entity.OutPutAudio
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoToAudioViewModel : ViewModel() {

    /**
     * Event codes that collectors match against the first element of each events pair.
     */
    companion object {
        const val DELETE = 2
        const val RENAME = 1
        const val FETCH_COMPLETE = 0
    }

    lateinit var outPutAudios: MutableList<OutPutAudio>

    private val stateLiveData = MutableLiveData<Boolean>()

    // Events as (event type, payload) pairs
    val events = MutableSharedFlow<Pair<Int, Any?>>()

    fun delete(position: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The file is deleted right away, and so is the record.
                File(outPutAudios[position].path).delete()
                SqliteDataFetchHelper.deleteOutputAudioByKey(outPutAudios[position].id)
                events.emit(Pair(DELETE, position))
            }
        }
    }

    fun delete(indexes: Set<Int>) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The indexes refer to the list as it stands before the reload below, and only the
                // stored records are removed here.
                for (position in indexes) {
                    SqliteDataFetchHelper.deleteOutputAudioByKey(outPutAudios[position].id)
                }
                // The in-memory list still holds the deleted entries, so it is replaced from
                // storage and sent out whole.
                outPutAudios = SqliteDataFetchHelper.loadOutputAudios().filterNotNull().toMutableList()
                events.emit(Pair(FETCH_COMPLETE, outPutAudios))
            }
        }
    }

    fun loadOutPutAudios() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                outPutAudios = SqliteDataFetchHelper.loadOutputAudios().filterNotNull().toMutableList()
                events.emit(Pair(FETCH_COMPLETE, outPutAudios))
            }
        }
    }

    suspend fun rename(newName: String, position: Int): Boolean {
        try {
            val outPutAudio = outPutAudios[position]
            // For example, path /music/song.mp3 with name song and newName tune gives
            // /music/tune.mp3; every occurrence of song.mp3 in the path is replaced.
            val newPath = outPutAudio.path.replace("${outPutAudio.name}.mp3", "$newName.mp3")
            val result = FileUtils.renameFile(outPutAudio.path, newPath)
            // The entry and its record change only after the file rename succeeds; any exception,
            // including a position outside the list, returns false.
            if (result) {
                outPutAudio.apply {
                    path = newPath
                    name = newName
                }
                SqliteDataFetchHelper.updateOutputAudio(outPutAudio)
                events.emit(Pair(RENAME, position))
                AnalyticsTracker.track()
            }
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
