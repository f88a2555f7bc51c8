/*
 * Observes whether the entity's name is among the activity's stored favorites and hands each value
 * to a ThemeFavoriteCollector. It suspends as long as the flow emits.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.SlideshowEntity
import kotlin.jvm.internal.Ref

internal suspend fun loadThemeFavorite(
    activity: ThemePreviewActivity,
    entity: SlideshowEntity,
    holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder,
) {
    // Each call gets a fresh flag, so each load skips animating its first value.
    val firstEmission = Ref.BooleanRef()
    firstEmission.element = true
    activity.favoritePreference.observeIdContains(entity.name).collect(
        ThemeFavoriteCollector(holder, firstEmission)
    )
}
