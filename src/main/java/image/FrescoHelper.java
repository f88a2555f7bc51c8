/*
 * initialize must run once before either controller-builder method, since both go straight to
 * Fresco. Its downsample and network-resize switches come from the PipelineConfig, and a null
 * bitmap config leaves Fresco's own default in place. Setup and the builders are static, while the
 * memory calls go through the shared instance; release, clear and clearMemoryCache all do the same
 * thing.
 */
package image;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import pipeline.PipelineConfig;

/**
 * Starts Fresco with the app's pipeline settings, hands out its controller builders and frees the
 * memory its decoded images hold.
 */
public final class FrescoHelper {

    private static final FrescoHelper INSTANCE = new FrescoHelper();

    private FrescoHelper() {
    }

    public static FrescoHelper getInstance() {
        return INSTANCE;
    }

    public static void initialize(Context context, PipelineConfig config) {
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(config.isDownsampleEnabled())
                .setResizeAndRotateEnabledForNetwork(config.isResizeAndRotateEnabled());
        if (config.getBitmapConfig() != null) {
            builder.setBitmapsConfig(config.getBitmapConfig());
        }
        Fresco.initialize(context, builder.build());
    }

    /**
     * Same as newDraweeControllerBuilder; each call gives a new builder.
     */
    public static PipelineDraweeControllerBuilder newControllerBuilder() {
        return Fresco.newDraweeControllerBuilder();
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return Fresco.newDraweeControllerBuilder();
    }

    /** Drops the decoded images Fresco keeps in memory; the disk cache stays. */
    public void clearMemoryCache() {
        // Before Fresco has started there is nothing to free and getImagePipeline is not asked
        // for, so this can be called before initialize and then does nothing.
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    /** Called when a screen of animated previews closes. */
    public void release() {
        clearMemoryCache();
    }

    /** Called before a preview opens, so its frames have the memory. */
    public void clear() {
        clearMemoryCache();
    }
}
