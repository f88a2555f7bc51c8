/*
 * Shows the theme-scroll guide only when isFirst is true, highlighting the theme preview as a
 * rectangle with an overlay that can be clicked. A tap removes the current layout and clears the
 * activity's guideController. The controller is built, stored and shown only while the activity is
 * not destroyed.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.view.guide.model.HighLight
import com.prisario.videoeditor.view.guide.model.HighLightBuilder
import com.prisario.videoeditor.view.guide.model.HighLightOptions
import guide.GuideManagerProvider
import media.moviestudio.video.maker.R
import overlay.GuideOverlayConfig

/**
 * 协程：引导
 */
@Suppress("FunctionName")
internal suspend fun GuideViewCoroutine(
    activity: ThemePreviewActivity,
    isFirst: Boolean
) {
    if (isFirst) {
        val builder = GuideManagerProvider.createBuilder(activity)
        val optionsBuilder = HighLightOptions.Builder()
        // Because the field is set to null after removal, the ?.let makes any later tap a no-op.
        optionsBuilder.setOnClickListener {
            activity.guideController?.let {
                it.removeCurrentLayout()
                activity.guideController = null
            }
        }
        val rootLayoutId = R.layout.guide_theme_scroll
        optionsBuilder.setOverlayConfig(GuideOverlayConfig(rootLayoutId, 17, 0))
        builder.setTag("theme_scroll").addHighLight(
            HighLightBuilder.create().target(activity.binding.themePreview, HighLight.Shape.RECTANGLE, optionsBuilder.build()).setRadius(0).setOverlayClickable(true)
        )
        // A destroyed activity never gets a controller assigned or shown.
        if (!activity.isDestroyed) {
            activity.guideController = builder.build()
            activity.guideController!!.showSuspend()
        }
    }
}
