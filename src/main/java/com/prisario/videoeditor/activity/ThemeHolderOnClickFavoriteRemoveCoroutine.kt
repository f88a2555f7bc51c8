/*
 * Removes the holder's theme name from the favorites preference; a null theme throws at the !!.
 */
package com.prisario.videoeditor.activity

/**
 * 协程：主题收藏移除
 */
@Suppress("FunctionName")
internal suspend fun ThemeHolderOnClickFavoriteRemoveCoroutine(
    activity: ThemePreviewActivity,
    holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder
) {
    activity.favoritePreference.remove(holder.theme!!.name)
}
