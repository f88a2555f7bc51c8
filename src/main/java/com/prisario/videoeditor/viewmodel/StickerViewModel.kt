/*
 * Supplies the sticker picker's tab icons and per-tab sticker lists as flows that are shared in
 * viewModelScope. iconsFlow rebuilds, on every pagstickerFlow emission, an icon list and a
 * parallel int array of type codes: two fixed slots, then one slot per StickerGifManager group.
 * getStickerDataFlow maps a tab position to group position − 2 and emits either a list built from
 * resources or the group entity itself. The history and gallery flows filter database rows on the
 * IO dispatcher, and every flow replays its latest value to new collectors.
 */
package com.prisario.videoeditor.viewmodel

import android.app.Application
import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.ListUtils
import com.prisario.photoeditor.entity.ResourceBean
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.model.StickerGifManager
import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import com.prisario.videoeditor.utils.SqliteDataFetchHelper
import config.ResourceUrlConfig
import app.filecache.PathConfig
import app.filecache.StickerResourcePaths

import media.moviestudio.video.maker.R
import util.NumberParser
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

class StickerViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        // Returns the cached group background if present, otherwise starts a download and returns the remote url
        private fun cacheGroupBackground(bean: ResourceBean.GroupBean): String {
            // The cache file name is the background url's hashCode appended to the cache
            // directory, so the same url always maps to the same file.
            val localPath = ResourceUrlConfig.localCachePath + bean.group_bg_url.hashCode()
            val remoteUrl = ResourceUrlConfig.baseUrl + bean.group_bg_url
            if (File(localPath).exists()){
                return localPath
            }else{
                // Requests a download into localPath but returns the remote url for this pass. A
                // later rebuild returns the local file once it exists.
                StickerResourcePaths.downloadToFixed(remoteUrl, localPath, true, null)
                return remoteUrl
            }
        }
    }

    private val stickers: MutableList<StickerGalleryData> = ArrayList<StickerGalleryData>()
    private val loading = MutableLiveData<Boolean>()
    val resources by lazy {
        getApplication<Application>().resources
    }
    // types: 0 history, 1 gallery, 2 pag sticker icon, 3 local mipmap, 4 group background
    private val iconsFlow =
        DownloadDataHelperKt.pagstickerFlow.map {
            val icons: ArrayList<Any> = ArrayList()
            // Sized for the stickers plus the two fixed slots. With 3 groups the array has 5
            // entries, and indexes 2–4 are filled in the loop.
            val types = IntArray(StickerGifManager.stickers.size + 2)

            icons.add(R.drawable.icon_sticker_history)
            types[0] = 0

            icons.add(R.drawable.vector_sticker_gallery)
            types[1] = 1

            for (gifStickerEntity in StickerGifManager.stickers) {
                // Each type is written at icons.size just before the matching add, so types[i]
                // always describes icons[i]. A group with a path is treated as a pag sticker even
                // if isLocal is also set.
                if (gifStickerEntity.path != null) {
                    val parentPath = PathConfig.rootPath + "/pag_sticker/"
                    types[icons.size] = 2
                    icons.add(parentPath + gifStickerEntity.group_name + "_icon")
                } else if (gifStickerEntity.isLocal) {
                    types[icons.size] = 3
                    // Android's getIdentifier returns 0 when no mipmap has the group's name, and
                    // that 0 is stored as the icon.
                    icons.add(
                        resources.getIdentifier(
                            gifStickerEntity.group_name,
                            "mipmap",
                            getApplication<Application>().packageName
                        )
                    )
                } else {
                    types[icons.size] = 4
                    icons.add(cacheGroupBackground(gifStickerEntity))
                }
            }
            return@map Pair(icons, types)
        }.flowOn(Dispatchers.IO).shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    fun getIconsFlow() = iconsFlow


    private val localStickerFlow: SharedFlow<List<StickerGalleryData>> =
        SqliteDataFetchHelper.historyDataLiveData().map {
            it.filter { data ->
                try {
                    // Keeps rows that have no path and whose resourceId resolves to a resource
                    // name. Stale ids make getResourceName throw, and those rows are dropped.
                    return@filter ListUtils.isEmpty(data.path) && !NumberParser.isEmpty(
                        resources.getResourceName(data.resourceId)
                    )
                } catch (e: Resources.NotFoundException) {
                    return@filter false
                }
            }
        }.flowOn(Dispatchers.IO).shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    private val galleryStickerFlow =
        SqliteDataFetchHelper.stickerGalleryDataLiveData().map { list ->
            list.filter { !NumberParser.isEmpty(it.path) && FileUtils.exists(it.path) }
        }.flowOn(Dispatchers.IO).shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Caches one shared flow per tab position, so repeated calls return the same flow instead of
     * starting another eager collection.
     */
    private val stickerFlows = HashMap<Int, Flow<Any>>()


    fun getStickerDataFlow(position: Int): Flow<Any> {
        if (stickerFlows.containsKey(position)) {
            return stickerFlows[position]!!
        }
        val flow = DownloadDataHelperKt.pagstickerFlow.map {
            // Positions 0 and 1 are history and gallery, so position must be at least 2 and sticker
            // position - 2 matches the icon at this position.
            StickerGifManager.stickers[position - 2].let {
                if (it.isLocal) {
                    // A local group's items come from a string-array named after its display name.
                    // Each item names a resource whose type is the group's previewIcon.
                    val array = resources.getIdentifier(
                        it.getDisplayName(),
                        "array",
                        getApplication<Application>().packageName
                    )
                    val strArray = resources.getStringArray(array)
                    return@let loadStickerData(
                        getApplication(),
                        strArray,
                        it.previewIcon
                    )
                }
                // Non-local groups emit the entity itself, which is why the flow type is Any:
                // either a list or a group bean.
                return@let it
            }
        }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)
        stickerFlows[position] = (flow)
        return flow
    }

    override fun onCleared() {
        // viewModelScope is cancelled after this, which stops every eager sharing started above.
        super.onCleared()
    }

    private fun loadStickerData(
        context: Context,
        strArray: kotlin.Array<String>,
        previewIcon: String
    ): MutableList<StickerGalleryData> {
        val mutableList = mutableListOf<StickerGalleryData>()
        // The flag is true only for "raw" previews, and it is stored on every entry the loop
        // builds.
        val res = "raw" == previewIcon
        strArray.forEach {
            // With previewIcon "raw" and item "smile", this resolves the raw resource named smile,
            // or 0 if there is none.
            val id = context.resources.getIdentifier(it, previewIcon, context.packageName)
            mutableList.add(
                StickerGalleryData(
                    "",
                    res,
                    id,
                    false,
                    Date()
                )
            )
        }
        return mutableList
    }
}
