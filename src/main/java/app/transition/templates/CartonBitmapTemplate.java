/*
 * An overlay that loads one bitmap chosen by the inherited overlayIndex and always renders with
 * the PAG_CARTON10 transition filter, whatever frame is requested.
 */
package app.transition.templates;

import android.graphics.Bitmap;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.List;

import kotlin.collections.q_2;

import template.BaseOverlay;

import app.AppConfig;

public final class CartonBitmapTemplate extends BaseOverlay {

    @Override
    public List<Bitmap> loadBitmaps(RatioType sizeFlag, int index) {
        // sizeFlag and index are ignored and the path depends only on overlayIndex; for example,
        // overlayIndex 3 reads resourcePath + "/t3".
        Bitmap r = BitmapLoader.decodeFile(AppConfig.resourcePath + "/t" + overlayIndex);
        return q_2.n(r);
    }

    @Override
    public TransitionFilter createFilter(int frameIndex) {
        return TransitionFactory.create(TransitionType.PAG_CARTON10);
    }
}
