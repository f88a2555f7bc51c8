/*
 * Derives an inner border's preview path, download tag, per-ratio download URLs and local save
 * paths; URLs join ResourceUrlConfig.BASE_URL with relative paths, and save paths use the
 * inner-border download directory.
 */
package com.prisario.videoeditor.entity

import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.InnerBorder
import config.ResourceUrlConfig
import app.filecache.StickerResourcePaths

fun InnerBorder.getPreviewPath(): String {
    return if (isLocal()) {
        getLocalPath(RatioType.NONE) ?: ""
    } else {
        getRatioPath(
            RatioType.NONE, ResourceUrlConfig.BASE_URL + getPreviewRelativePath()
        )
    }
}

fun InnerBorder.isLocal(): Boolean = getSourceType() == 0

fun InnerBorder.getDownloadTag(): String = "innerBorder" + getId()

fun InnerBorder.getUrls(): List<String> {
    // One URL per ratio type in getRatioTypes order, so each lines up with the same index in
    // getSavePaths.
    return getRatioTypes().map {
        getRatioPath(it, ResourceUrlConfig.BASE_URL + getResourceRelativePath())
    }
}

fun InnerBorder.getSavePaths(): List<String> {
    return getRatioTypes().map {
        getRatioPath(it, StickerResourcePaths.INNERBORDER_DOWNLOAD_PATH)
    }
}
