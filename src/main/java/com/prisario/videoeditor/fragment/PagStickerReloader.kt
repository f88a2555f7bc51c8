package com.prisario.videoeditor.fragment

import app.filecache.StickerResourcePaths
import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.utils.ZipUtils
import java.io.File

// True when the cached file is missing or not a valid zip, so it has to be downloaded again.
internal suspend fun MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder.PagStickerReloader(): Boolean {
    // Throws if the holder has no entity bound.
    with(entity!!) {
        val path = StickerResourcePaths.getHashedCachePath(url)
        // The existence check runs first so a missing file is never opened.
        return !FileUtils.exists(path) || !ZipUtils.isZipFile(File(path))
    }
}
