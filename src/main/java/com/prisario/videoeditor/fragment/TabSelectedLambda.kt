/*
 * Stores a selected tab position as the sticker type, then gives the download dialog that tab's
 * entry from the tabs flow plus an error image.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.model.EditorMenuConfig
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.flow.g_2

private suspend fun tabSelected(position: Int, fragment: MyStickerDialogFragment) {
    SharedPreferencesUtil.setSelectStickerTypeSuspend(position)
    val dialog = fragment.getDownloadDialog()
    val data = g_2.s(fragment.viewModel.getTabsFlow())
    dialog.updateImage(
        data.first[position],
        EditorMenuConfig.getErrorImage(false, false, false),
    )
}
