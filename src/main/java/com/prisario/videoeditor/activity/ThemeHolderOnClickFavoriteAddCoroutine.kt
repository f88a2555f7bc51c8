/*
 * Adds the holder's theme name to the favorites preference; a null theme throws at the !!.
 */
package com.prisario.videoeditor.activity

/**
 * 协程：主题收藏添加
 */
@Suppress("FunctionName")
internal suspend fun ThemeHolderOnClickFavoriteAddCoroutine(
    activity: ThemePreviewActivity,
    holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder
) {
    activity.favoritePreference.put(holder.theme!!.name)
}
