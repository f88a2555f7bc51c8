/*
 * Holds the options FrescoHelper needs, fixed at build time: downsampling, resize-and-rotate and
 * an optional bitmap config. Values are gathered in Builder, which starts with both flags off and
 * no bitmap config. newBuilder hands it the application context, so the built config never holds
 * the caller's own context.
 */
package pipeline

import android.content.Context
import android.graphics.Bitmap

/**
 * Image pipeline settings that FrescoHelper hands to Fresco's ImagePipelineConfig.
 */
class PipelineConfig private constructor(
    val context: Context,
    val isDownsampleEnabled: Boolean,
    val isResizeAndRotateEnabled: Boolean,
    /** Null keeps Fresco's default bitmap config. */
    val bitmapConfig: Bitmap.Config?,
) {
    class Builder(private val context: Context) {
        private var downsample = false
        private var resizeAndRotate = false
        private var bitmapConfig: Bitmap.Config? = null

        fun setDownsampleEnabled(enabled: Boolean) = apply { downsample = enabled }

        fun setResizeAndRotateEnabled(enabled: Boolean) = apply { resizeAndRotate = enabled }

        fun setBitmapConfig(config: Bitmap.Config) = apply { bitmapConfig = config }

        /**
         * Each call copies the builder's current values into a new PipelineConfig, so one builder
         * can produce several configs.
         */
        fun build() = PipelineConfig(context, downsample, resizeAndRotate, bitmapConfig)
    }

    companion object {
        /**
         * Lets Java callers write PipelineConfig.newBuilder(context) without going through
         * Companion.
         */
        @JvmStatic
        fun newBuilder(context: Context) = Builder(context.applicationContext)
    }
}
