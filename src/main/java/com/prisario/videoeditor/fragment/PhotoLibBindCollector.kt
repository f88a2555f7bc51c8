/*
 * For each group loaded for a position, the holder gets the group, then its download folder,
 * remote URLs and local paths on the IO dispatcher, and then shows the URLs.
 */
package com.prisario.videoeditor.fragment

import com.prisario.photoeditor.entity.ResourceBean
import config.ResourceUrlConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext
import helper.StickerDataHelper
import app.filecache.StickerResourcePaths

internal suspend fun MyStickerDialogFragment.collectPhotoLibBind(
    position: Int,
    holder: MyStickerDialogFragment.StickerTypeAdapter.PhotoLibStickerHolder
) {
    stickerViewModel().loadGroup(position).collect {
        // The cast throws ClassCastException if loadGroup emits anything other than a GroupBean.
        val groupBean: ResourceBean.GroupBean = it as ResourceBean.GroupBean
        holder.updateGroup(groupBean)
        val arrayList = ArrayList<String>()
        // Builds the local folder and the remote URLs of the group's stickers off the main thread.
        withContext(Dispatchers.IO) {
            // With group_name "cats", the folder ends in /Sticker/cats.
            holder.downloadDir = StickerResourcePaths.baseDir + "/Sticker/" + holder.currentGroup()!!.group_name
            holder.currentGroup()!!.dataList.forEach { data ->
                arrayList.add(ResourceUrlConfig.baseUrl + data.url)
            }
            holder.setDownloadUrls(arrayList)
            holder.setItems(StickerDataHelper.getLocalPaths(holder.currentGroup()!!.dataList, holder.currentGroup()!!.group_name, 1))
        }
        // This runs after withContext returns, so arrayList is fully built when shown.
        holder.showStickers(arrayList)
    }
}
