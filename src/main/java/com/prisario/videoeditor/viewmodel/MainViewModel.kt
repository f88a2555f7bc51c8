/*
 * Supplies the main screen with draft studios loaded from SQLite on request, plus repository flows
 * for borders, particles, slideshows and name pairs. studios stays empty until loadDrafts runs.
 * Only the name-pair flow is shared inside viewModelScope, so it lasts as long as this ViewModel.
 */
package com.prisario.videoeditor.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.entity.MainPageData
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.entity.StudioEntity
import com.prisario.videoeditor.theme.manager.MainPageRepository
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

class MainViewModel : ViewModel() {
    val studios = MutableLiveData<List<StudioEntity?>>()
    /**
     * Passed unchanged to loadStudioEntities; set it before calling loadDrafts to load another
     * page.
     */
    var pageIndex = 3

    fun loadDrafts() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // postValue is used because this runs on an IO thread; observers still receive the
                // list on the main thread.
                studios.postValue(
                    SqliteDataFetchHelper.loadStudioEntities(
                        pageIndex
                    )
                )
            }
        }

    }

    private val selectedIndexLiveData = MutableLiveData<Int>()

    val borderFlow: Flow<MainPageData<InnerBorder>> = MainPageRepository.innerBorderData
    val particlesFlow: Flow<MainPageData<GlobalParticles>> = MainPageRepository.particleData
    val slideshowFlow: Flow<MainPageData<SlideshowEntity>> = MainPageRepository.slideshowData

    /**
     * Eager sharing begins collecting when the ViewModel is created and replays the latest pair to
     * late subscribers until viewModelScope is cleared.
     */
    val pairFlow: SharedFlow<Pair<String, String?>> = MainPageRepository.namePairs
        .shareIn(
            viewModelScope,
            SharingStarted.Eagerly,
            1
        )
}
