package com.prisario.videoeditor.popupwindow

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.prisario.mediasdk.common.utils.AnalyticsTracker
import media.moviestudio.video.maker.R

/**
 * Glide listener for a group's icon that only checks the tag on success: a
 * mismatch means the view was bound to another group, so the result is
 * swallowed. Failures are always left to Glide.
 */
class GroupIconFallbackListener(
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
        val consumed = groupTag == holder.iv_icon.getTag(R.id.group_icon)
        val notConsumed = !consumed
        if (consumed) {
            AnalyticsTracker.track()
            if (holder.iv_icon.hashCode() == SetBackgroundPopup.highlightHash) {
                AnalyticsTracker.track()
            }
        }
        // Returning true tells Glide the result was handled, so a stale drawable never replaces
        // the current group's icon.
        return notConsumed // skip the result only on a tag mismatch
    }

    /**
     * Unlike GroupIconListener, a failure from a stale request still reaches the view.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean = false // always let Glide handle the failure
}
