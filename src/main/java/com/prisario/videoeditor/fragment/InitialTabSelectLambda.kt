/*
 * Selects the sticker tab to show when the dialog opens, using a pending group name if one is set
 * and otherwise the stored sticker type, then scrolls the tab strip toward it.
 */
package com.prisario.videoeditor.fragment

import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.videoeditor.model.StickerGifManager
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import ir.p0_2
import kotlinx.coroutines.flow.g_2

private suspend fun initialTabSelect(v: p0_2, fragment: MyStickerDialogFragment) {
    g_2.s(fragment.eventFlow)
    if (fragment.selectedGroupName != null) {
        val list = StickerGifManager.stickers
        for (index in list.indices) {
            val group = list[index]
            LogUtils.log(v.javaClass.simpleName, group.group_name)
            if (group.group_name == fragment.selectedGroupName) {
                // Group tabs begin at tab 2, so group 0 maps to tab 2; a matching group with no
                // such tab is skipped.
                if (fragment.tabLayout!!.tabCount > index + 2) {
                    fragment.tabLayout!!.getTabAt(index + 2)!!.select()
                    fragment.tabLayout!!.post { fragment.scrollTabToCenter(index + 2) }
                }
            }
        }
        fragment.selectedGroupName = null
    } else {
        val stickerType = SharedPreferencesUtil.getSelectStickerTypeSuspend()
        // Stored types beyond the tab count fall back to tab 2, e.g. stored 5 with 4 tabs selects
        // tab 2.
        val tabSelected = if (stickerType < fragment.tabLayout!!.tabCount) stickerType else 2
        fragment.tabLayout!!.getTabAt(tabSelected)?.select()
        fragment.tabLayout!!.post { fragment.scrollTabToCenter(tabSelected) }
        if (tabSelected < 3) fragment.tabLayout!!.post { fragment.tabLayout!!.scrollTo(0, 0) }
    }
}
