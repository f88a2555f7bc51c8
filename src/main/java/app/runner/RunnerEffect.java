/*
 * Builds a theme effect from the base provider's filters plus two additions. The first is one
 * AnimatedFilter made from the media item's first dynamic bitmap entry. The second is a
 * BackgroundFilter, drawn after the base content from a bitmap loaded on the first viewport
 * change. Any PAG particle on a matrix filter is scaled to 30% and pinned near the bottom-right
 * corner, and the first matrix filter's PAG text shows the text index. Both additions get cube
 * scaling whose coordinate pairs are then shifted by 0.1 in opposite directions.
 */
package app.runner;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.GlRenderer;
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.filter.MatrixFilter;
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle;
import com.prisario.mediasdk.module.opengl.theme.action.EmptyBlurAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.common.utils.BitmapLoader;

import app.theme.ActionRegistry;

import app.ranges.ProgressionUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.q_2;

import org.libpag.PAGFile;
import org.libpag.PAGText;

import app.config.AppConfig;

public final class RunnerEffect extends ActionRegistry.ActionClassProvider {

    /**
     * Gets its GL objects in onCreate and its texture on the first onViewportChanged; onDestroy
     * recycles its bitmap and then tears it down.
     */
    private final BackgroundFilter cubeFilter = new BackgroundFilter();

    @Override
    protected List<TimeRange> getTimeRanges() {
        return q_2.e(new TimeRange(0, Long.MAX_VALUE));
    }

    @Override
    protected void onFilterUpdate(int index, MatrixFilter matrixFilter) {
        if (matrixFilter != null) {
            PAGNoBgParticle particle = matrixFilter.getPagParticle();
            if (particle != null) {
                PAGFile file = particle.getPagFile();
                if (file != null) {
                    // Scale is applied before translation, so the offsets stay in output pixels.
                    // The scaled file's right and bottom edges land at 95% of the output: a
                    // 1080x1920 output and a 400x400 file give x = 1026 - 120 = 906 and y = 1824 -
                    // 120 = 1704.
                    final Matrix matrix = new Matrix();
                    float x = outputWidth * 0.95f - file.width() * 0.3f;
                    float y = outputHeight * 0.95f - file.height() * 0.3f;
                    matrix.postScale(0.3f, 0.3f);
                    matrix.postTranslate(x, y);
                    file.setMatrix(matrix);
                }
            }
        }
        // Every filter gets the placement above, but only index 0 reaches the base class update.
        if (index == 0) {
            super.onFilterUpdate(index, matrixFilter);
        }
    }

    @Override
    protected void loadDynamicFilters(MediaItem mediaItem, int videoRotation) {
        if (mediaItem != null) {
            // A null mediaItem keeps the previous list; otherwise the list holds exactly one
            // filter, which updateScaling reads as element 0.
            dynamicFilters = new ArrayList<>();
            final AnimatedFilter animatedFilter = new AnimatedFilter();
            animatedFilter.setBitmaps(mediaItem.getDynamicMitmaps().get(0));
            dynamicFilters.add(animatedFilter);
        }
    }

    @Override
    protected void updateScaling(int scaleType, int mediaWidth, int mediaHeight) {
        super.updateScaling(scaleType, mediaWidth, mediaHeight);
        final AnimatedFilter animatedFilter = dynamicFilters != null ? dynamicFilters.get(0) : null;
        float[] scale = animatedFilter != null ? animatedFilter.getCubeScaling(mediaWidth, mediaHeight, AnimateInfo.ORIENTATION.RIGHT_TOP, 0.0F, 2.0f) : null;
        if (scale != null) {
            // For each even index the progression yields from 0, the pair (scale[i], scale[i+1])
            // shifts by -0.1/+0.1, so (0.5, 0.5) becomes (0.4, 0.6). The array needs an element
            // after every yielded index.
            for (int i : ProgressionUtils.step(ProgressionUtils.rangeTo(0, 8), 2)) {
                scale[i] -= 0.1f;
                scale[i + 1] += 0.1f;
            }
            if (dynamicFilters != null) {
                final AnimatedFilter animatedFilter1 = dynamicFilters.get(0);
                if (animatedFilter1 != null) {
                    animatedFilter1.adjustScalingByCube(scale);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        cubeFilter.create();
    }

    @Override
    public void onDraw() {
        super.onDraw();
        cubeFilter.draw();
    }

    @Override
    public List<Class<EmptyBlurAction>> getActionClasses() {
        return q_2.n(new Class[]{EmptyBlurAction.class});
    }

    @Override
    public void onViewportChanged(int x, int y, int width, int height, int numberPixelX, int numberPixelY) {
        super.onViewportChanged(x, y, width, height, numberPixelX, numberPixelY);
        // Loaded once; later viewport changes reuse the bitmap and only recompute scaling from its
        // size, then shift each pair the opposite way, +0.1/-0.1.
        if (cubeFilter.getBitmap() == null) {
            cubeFilter.initTexture(BitmapLoader.loadBitmap(AppConfig.resourcePath + "/runner" + AppConfig.resourceSuffix));
        }
        float[] scale = BackgroundFilter.adjustScalingWithoutSettingCube(cubeFilter, width, height, cubeFilter.getBitmap().getWidth(), cubeFilter.getBitmap().getHeight(), AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0.0F, 2.0f);
        if (scale != null) {
            for (int i : ProgressionUtils.step(ProgressionUtils.rangeTo(0, 8), 2)) {
                scale[i] += 0.1f;
                scale[i + 1] -= 0.1f;
            }
            cubeFilter.adjustScalingByCube(scale);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final Bitmap bitmap = cubeFilter.getBitmap();
        if (bitmap != null) {
            bitmap.recycle();
        }
        cubeFilter.onDestroy();
    }

    @Override
    public void updateText(GlRenderer renderer, MediaItem mediaItem, int textIndex) {
        super.updateText(renderer, mediaItem, textIndex);
        // Needs at least one matrix filter. The index goes in decimal into text slot 0, so
        // textIndex 12 shows as "12".
        PAGNoBgParticle particle = matrixFilters.get(0).getPagParticle();
        if (particle != null) {
            PAGFile file = particle.getPagFile();
            if (file != null) {
                final PAGText pagText = file.getTextData(0);
                pagText.text = String.valueOf(textIndex);
                file.replaceText(0, pagText);
            }
        }
    }
}
