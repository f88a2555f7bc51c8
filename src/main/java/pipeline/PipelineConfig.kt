package pipeline

import android.content.Context
import android.graphics.Bitmap
import com.facebook.imagepipeline.core.ImagePipelineConfig

/**
 * Builds Fresco's image pipeline configuration.
 */
object PipelineConfig {
    @JvmStatic
    fun newBuilder(context: Context) = Builder(ImagePipelineConfig.newBuilder(context))

    class Builder(private val builder: ImagePipelineConfig.Builder) {
        fun setDownsampleEnabled(enabled: Boolean) = apply { builder.setDownsampleEnabled(enabled) }

        fun setResizeAndRotateEnabled(enabled: Boolean) =
            apply { builder.setResizeAndRotateEnabledForNetwork(enabled) }

        fun setBitmapConfig(config: Bitmap.Config) = apply { builder.setBitmapsConfig(config) }

        fun build(): ImagePipelineConfig = builder.build()
    }
}
