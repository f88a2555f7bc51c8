/*
 * Passes a theme effect item and its position to MediaDataRepository.dealPreCropBitmap.
 */
package com.prisario.videoeditor.entity

import com.prisario.mediasdk.module.entity.MediaItem

//切换主题特效之后重新加载图片
internal suspend fun changeThemeDustItem(position: Int, dustItem: MediaItem){

    MediaDataRepository.dealPreCropBitmap(position, dustItem)

}
