/*
 * Passes the holder's theme name and resource request path, the settings store and a
 * ThemeDownloadRef for the holder to BillingViewHelper.checkReward. A null theme throws at the
 * first !!.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.util.BillingViewHelper
import com.prisario.videoeditor.utils.PreferenceStores

/**
 * 协程：点击主题
 */
@Suppress("FunctionName")
internal suspend fun ThemeHolderOnClickSaveCoroutine(
    activity: ThemePreviewActivity,
    holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder
) {
    BillingViewHelper.checkReward(
        activity,
        holder.theme!!.name,
        PreferenceStores.instance.settingsStore,
        holder.theme!!.resRequestPath,
        ThemeDownloadRef(holder)
    )
}
