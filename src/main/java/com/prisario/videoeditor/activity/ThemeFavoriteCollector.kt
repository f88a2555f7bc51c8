/*
 * Mirrors each favorite value from a flow onto the holder's heart icon. When a later value turns
 * the favorite on, it plays a short touch animation. The shared BooleanRef marks the first value,
 * which only sets the icon.
 */
package com.prisario.videoeditor.activity

import android.view.View
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.showView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class ThemeFavoriteCollector(
    private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder,
    private val firstEmission: Ref.BooleanRef,
) : FlowCollector<Boolean> {
    override suspend fun emit(favorite: Boolean) {
        holder.binding.ivFavorite.isSelected = favorite
        // The first value only restores the stored state and is not animated
        if (firstEmission.element) {
            firstEmission.element = false
            return
        }
        // Turning the favorite off just deselects the icon, with no animation.
        if (!favorite) return
        holder.binding.ivFavorite.visibility = View.INVISIBLE
        holder.binding.ivFavoriteTouch.showView()
        holder.binding.ivFavoriteTouch.progress = 0f
        holder.binding.ivFavoriteTouch.speed = 1.66f
        holder.binding.ivFavoriteTouch.playAnimation()
        // Keeps the touch animation up for 600 ms. If the coroutine is cancelled during the wait,
        // the animation stops and the views below are still restored.
        try {
            delay(600)
        } catch (e: CancellationException) {
            holder.binding.ivFavoriteTouch.cancelAnimation()
            AnalyticsTracker.getDefault()
        }
        holder.binding.ivFavorite.showView()
        holder.binding.ivFavoriteTouch.hideView()
    }
}
