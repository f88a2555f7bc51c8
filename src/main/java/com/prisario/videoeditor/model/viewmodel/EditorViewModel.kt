package com.prisario.videoeditor.model.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prisario.photoeditor.entity.FontEntity
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.view.recyclerview.EditPreviewViewSeekBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class EditorViewModel : ViewModel() {
    /**
     * These flows keep no replay, so a collector that subscribes late misses earlier values.
     */
    val loadingState = MutableSharedFlow<Boolean>()
    val refreshState = MutableSharedFlow<Boolean>()
    val emptyState = MutableSharedFlow<Boolean>()

    val fontLauncher = MutableSharedFlow<Unit>()
    fun emitFontLauncher() {
        // Emit runs on a coroutine so the caller never waits; with no replay, the signal is lost
        // if nothing is collecting.
        viewModelScope.launch(Dispatchers.IO) {
            fontLauncher.emit(Unit)
        }
    }

    val selectedFont = MutableSharedFlow<FontEntity>()
    val previewState = MutableSharedFlow<Boolean>()
    val positionState = MutableSharedFlow<Int>()

    /** The music editor's last cut track (null: the music was taken off). */
    val cutMusic = MutableSharedFlow<CutMusicItem?>()

    /** The clips' own sound as the music screens set it: 0 muted, 1 on. */
    val position = MutableSharedFlow<Int>()

    /** The doodles (stickers, texts) changed: first loaded, edited, or edited while hidden. */
    private val doodleInit = MutableSharedFlow<Boolean>()
    private val doodle = MutableSharedFlow<Boolean>()
    private val doodleDelay = MutableSharedFlow<Boolean>()

    fun doodleInitFlow(): MutableSharedFlow<Boolean> = doodleInit

    fun doodleFlow(): MutableSharedFlow<Boolean> = doodle

    fun doodleDelayFlow(): MutableSharedFlow<Boolean> = doodleDelay

    /** A tool asks the editor to show one of its tabs. */
    fun tabSelectFlow(): MutableSharedFlow<Int> = positionState

    private val mediaSetList = MutableLiveData<List<EditPreviewViewSeekBar.TimelineEntity>>()


}
