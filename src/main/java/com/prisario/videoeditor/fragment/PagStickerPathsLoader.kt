/*
 * Turns the entries of the holder's local folder into full paths.
 */
package com.prisario.videoeditor.fragment

import java.io.File

internal fun loadPagStickerPaths(holder: MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder): ArrayList<String> {
    val arrayList = ArrayList<String>()
    val localPath = holder.entity!!.localPath
    // list() returns null when the path is not a directory, and !! then throws.
    File(localPath).list()!!.forEach {
        arrayList.add(localPath + File.separator + it)
    }
    return arrayList
}
