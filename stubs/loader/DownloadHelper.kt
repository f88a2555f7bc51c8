package loader

import cn.ImageControllerFactory
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.imagepipeline.common.ImageDecodeOptions

/**
 * Stand-in for the remote-resource SDK's image helper: Fresco builders that keep the last image on
 * failure and play animated stickers, with Fresco's default decode options.
 */
class DownloadHelper : ImageControllerFactory {
    override fun newControllerBuilder(): PipelineDraweeControllerBuilder =
        Fresco.newDraweeControllerBuilder().setRetainImageOnFailure(true).setAutoPlayAnimations(true)

    override fun getImageOptions(): ImageDecodeOptions = ImageDecodeOptions.defaults()
}
