/*
 * Supplies four image slides for each of three aspect ratios (1:1, 16:9 and 9:16), with a
 * flash-white transition for every slide. Each slide's bitmap path is the configured base path,
 * then the ratio prefix and the 1-based slide number, then the inherited fileSuffix.
 */
package media.sources;

import android.graphics.Bitmap;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.List;

import kotlin.collections.CollectionsKt;

import paths.AppConfig;
import template.BaseOverlay;

public final class ImageTransitionSource extends BaseOverlay {
    @Override
    public int getTransitionCount() {
        // The three bitmap methods handle positions 0 to 3 only, so this count must match their
        // cases.
        return 4;
    }

    @Override
    public TransitionFilter createTransition(int position) {
        // The position is ignored, and a new flash-white filter is created on each call.
        return TransitionFactory.create(TransitionType.FLASH_WHITE);
    }

    @Override
    public List<Bitmap> getRatio11Bitmaps(int position) {
        // File numbers are position plus one, so position 2 loads basePath + "/11_3" + fileSuffix.
        // The bitmap is loaded again on every call, and any position outside 0 to 3 gives an empty
        // list.
        switch (position) {
            case 0:
                return CollectionsKt.listOf(BitmapLoader.load(AppConfig.basePath + "/11_1" + fileSuffix));
            case 1:
                return CollectionsKt.listOf(BitmapLoader.load(AppConfig.basePath + "/11_2" + fileSuffix));
            case 2:
                return CollectionsKt.listOf(BitmapLoader.load(AppConfig.basePath + "/11_3" + fileSuffix));
            case 3:
                return CollectionsKt.listOf(BitmapLoader.load(AppConfig.basePath + "/11_4" + fileSuffix));
            default:
                return CollectionsKt.emptyList();
        }
    }

    @Override
    public List<Bitmap> getRatio169Bitmaps(int position) {
        // The same layout as the 1:1 method, using the "169" prefix. Position 0 loads "/169_1".
        switch (position) {
            case 0:
                return CollectionsKt.listOf(BitmapLoader.load(AppConfig.basePath + "/169_1" + fileSuffix));
            case 1:
                return CollectionsKt.listOf(BitmapLoader.load(AppConfig.basePath + "/169_2" + fileSuffix));
            case 2:
                return CollectionsKt.listOf(BitmapLoader.load(AppConfig.basePath + "/169_3" + fileSuffix));
            case 3:
                return CollectionsKt.listOf(BitmapLoader.load(AppConfig.basePath + "/169_4" + fileSuffix));
            default:
                return CollectionsKt.emptyList();
        }
    }

    @Override
    public List<Bitmap> getRatio916Bitmaps(int position) {
        // The same layout again with the "916" prefix. Position 3 loads "/916_4" and position 4
        // gives an empty list.
        switch (position) {
            case 0:
                return CollectionsKt.listOf(BitmapLoader.load(AppConfig.basePath + "/916_1" + fileSuffix));
            case 1:
                return CollectionsKt.listOf(BitmapLoader.load(AppConfig.basePath + "/916_2" + fileSuffix));
            case 2:
                return CollectionsKt.listOf(BitmapLoader.load(AppConfig.basePath + "/916_3" + fileSuffix));
            case 3:
                return CollectionsKt.listOf(BitmapLoader.load(AppConfig.basePath + "/916_4" + fileSuffix));
            default:
                return CollectionsKt.emptyList();
        }
    }
}
