/*
 * Immutable pair made through its Builder; either part may be left null, and GuideLayout then adds
 * no tip or runs no click.
 */
package com.prisario.videoeditor.view.guide.model

import android.view.View
import overlay.GuideOverlayConfig

/**
 * What a highlight does: the click on it, and the tip shown beside it.
 */
class HighLightOptions private constructor(
    val onClickListener: View.OnClickListener?,
    val overlayConfig: GuideOverlayConfig?
) {
    class Builder {
        private var onClickListener: View.OnClickListener? = null
        private var overlayConfig: GuideOverlayConfig? = null

        fun setOnClickListener(listener: View.OnClickListener?): Builder {
            onClickListener = listener
            return this
        }

        fun setOverlayConfig(config: GuideOverlayConfig?): Builder {
            overlayConfig = config
            return this
        }

        /**
         * Each build() takes the builder's current values, so one builder can make several
         * options.
         */
        fun build() = HighLightOptions(onClickListener, overlayConfig)
    }
}
