package cn;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ImageDecodeOptions;

/**
 * Stand-in for the image SDK's controller factory: hands out Fresco controller builders for the
 * sticker grids and the decode options their requests use.
 */
public interface ImageControllerFactory {
    PipelineDraweeControllerBuilder newControllerBuilder();

    ImageDecodeOptions getImageOptions();
}
