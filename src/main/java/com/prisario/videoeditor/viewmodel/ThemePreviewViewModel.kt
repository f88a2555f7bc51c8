/*
 * Fills one LiveData list of slideshow themes according to the category string: favorites,
 * downloaded themes, a supplied id list, or a category's themes. Callers set category, and
 * entityIds for the input case, before calling loadList. loadList launches in viewModelScope, and
 * every branch delivers its list with postValue, so observers receive it asynchronously and a
 * later call can overwrite an earlier result.
 */
package com.prisario.videoeditor.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.theme.manager.SlideshowThemeFactory
import com.prisario.videoeditor.theme.manager.ThemeRepository
import com.prisario.videoeditor.utils.FavoritePreference
import app.filecache.StickerResourcePaths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

class ThemePreviewViewModel : ViewModel() {
    /**
     * loadList sends these three category values to special queries; any other string is looked up
     * as a category index through ThemeRepository.
     */
    companion object {
        val favoriteKey = "favorite"
        val downloadedKey = "had_download"
        val inputKey = "input"
    }

    var selectedIndex: Int = 0
    var category: String = "hot"
    /**
     * Read only for the input category; the order of the ids is kept, and ids missing from
     * themeMap are dropped.
     */
    var entityIds: List<String> = emptyList()

    val entities: MutableLiveData<List<SlideshowEntity>> = MutableLiveData<List<SlideshowEntity>>(emptyList())

    fun loadList() {
        viewModelScope.launch {
            when (category) {
                favoriteKey -> queryFavorite()
                downloadedKey -> queryDownloaded()
                inputKey -> {
                    withContext(Dispatchers.Default) {
                        val list = entityIds.mapNotNull {
                            ThemeRepository.state.themeMap[it]
                        }
                        entities.postValue(list)
                    }
                }
                else -> {
                    // The helper's loads are only started here, not awaited, so the posted list is
                    // whatever the factory holds for that index at this moment.
                    DownloadDataHelperKt.startLoadsForFlags(1)
                    entities.postValue(SlideshowThemeFactory.getEntitiesByType(ThemeRepository.getCategoryIndex(category)))
                }
            }
        }
    }

    suspend fun queryDownloaded() {
        withContext(Dispatchers.IO) {
            val list = ArrayList<SlideshowEntity>()
            for (entity in SlideshowThemeFactory.defaultEntities) {
                // A theme counts as downloaded only when its resolved zip and, if it has music,
                // its music file exist; a half-finished download is left out.
                if ((entity.musicDownPath == null || FileUtils.exists(entity.musicLocalPath)) && FileUtils.exists(StickerResourcePaths.getHashedCachePath(entity.zipPath))) {
                    list.add(entity)
                }
            }
            entities.postValue(list)
        }
    }

    suspend fun queryFavorite() {
        val favoritePreference = FavoritePreference(MyApplication.instance)

        withContext(Dispatchers.Default) {
            // Suspends until themeData has emitted once, so the themeMap lookups below run after
            // that first emission.
            DownloadDataHelperKt.themeData.first()
            // The stored order is reversed; favorite ids absent from themeMap are skipped.
            val favorites = favoritePreference.all().reversed()
            val list = ArrayList<SlideshowEntity>()
            for (f in favorites) {
                ThemeRepository.state.themeMap[f]?.let {
                    list.add(it)
                }
            }
            entities.postValue(list)
        }
    }
}
