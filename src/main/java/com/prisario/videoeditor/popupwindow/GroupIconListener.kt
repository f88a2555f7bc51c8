package com.prisario.videoeditor.popupwindow

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import media.moviestudio.video.maker.R

/**
 * Glide listener for a group's icon. While the icon view still carries this
 * group's tag the result is left to Glide; otherwise the view has been bound to
 * another group and the result is swallowed.
 */
class GroupIconListener(
    private val groupTag: Int,
    private val holder: SetBackgroundPopup.GroupAdapter.GroupHolder,
) : RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        // The icon view's tag under group_icon names the group it is currently bound to; a
        // recycled holder may carry another group's tag by now.
        val consumed = groupTag == holder.iv_icon.getTag(R.id.group_icon)
        if (consumed) {
            AnalyticsTracker.track()
            // A second trace fires only when this view is the one SetBackgroundPopup tracks by
            // hash code.
            if (holder.iv_icon.hashCode() == SetBackgroundPopup.highlightHash) {
                AnalyticsTracker.track()
            }
            return false // tag matches -> let Glide set the resource
        }
        // tag mismatch -> the view was rebound to another group, skip this result
        return true
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        // Failures are checked the same way as successes, so a stale failure never reaches a view
        // now showing another group.
        if (groupTag == holder.iv_icon.getTag(R.id.group_icon)) {
            AnalyticsTracker.track()
            return false // let Glide handle the failure on this view
        }
        return true // view was rebound, ignore the failure
    }
}
