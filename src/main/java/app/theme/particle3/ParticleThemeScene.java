/*
 * Scene filter that plays two particle effects in alternating time windows over a 5400 ms timeline
 * and adds three animated overlays. loadBitmaps builds both effects from the supplied bitmaps and
 * queues them as timed actions on the inherited particleActions list. loadDynamicFilters creates
 * the overlays from the media item's frame sets, and layoutDynamicFilters positions them once they
 * exist.
 */
package app.theme.particle3;

import android.graphics.Bitmap;

import app.effect.blur.MotionBlurFilter;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter;
import com.prisario.mediasdk.module.opengl.particle.ParticleContext;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.theme.action.TimedEffectAction;
import com.prisario.mediasdk.module.playControl.ParticleEffect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParticleThemeScene extends MotionBlurFilter {

    @Override
    protected int getTotalDuration() {
        // 6000 - 600 = 5400 ms, the end of the last effect window scheduled in loadBitmaps.
        return 6000 - 600;
    }

    @Override
    protected boolean loadBitmaps(List<Bitmap> list) {
        ParticleEffect filter;
        {
            // Uses bitmaps 1 and 2, because the subList end is exclusive, copied into a new list;
            // the input must hold at least three bitmaps.
            filter = new ParticleContext(ParticleType.SCALE_LOOP, new ArrayList<>(list.subList(1, 3))).count(24)
                    .sizeRange(3, 20).loop(true).build();
            filter.prepare();
            // This effect runs for 0–1600 and 3200–4800 ms, and the second effect fills the gaps
            // at 1600–3200 and 4800–5400, so the two windows never overlap.
            particleActions.add(new TimedEffectAction(Arrays.asList(new TimeRange(0L, 1600L), new TimeRange(3200L, 4800L)), filter));

            filter = new ParticleContext(ParticleType.EXPAND, new ArrayList<>(list.subList(0, 1))).count(30)
                    .sizeRange(4, 20).speedLevel(2).maxScale(16.0f).randomRotation(true).loop(true).fadeOut(true).randomAlpha(true).build();
            filter.prepare();
            particleActions.add(new TimedEffectAction(Arrays.asList(new TimeRange(1600L, 3200L), new TimeRange(4800L, 5400L)), filter));
        }

        return true;
    }

    @Override
    protected TimeRange createMaterial(int drawablePosition) {
        return null;
    }

    @Override
    protected void loadDynamicFilters(MediaItem item, int dynamicDrawableCount) {
        // Expects at least three frame sets from the media item, read at indices 0 to 2.
        AnimatedFilter[] filters = new AnimatedFilter[3];
        (filters[0] = new AnimatedFilter()).setFrames(item.getDynamicMitmaps().get(0));
        (filters[1] = new AnimatedFilter()).setFrames(item.getDynamicMitmaps().get(1));
        (filters[2] = new AnimatedFilter()).setFrames(item.getDynamicMitmaps().get(2));
        animatedFilters = Arrays.asList(filters);
    }

    @Override
    protected void layoutDynamicFilters(int t1, int t2, int t3) {
        // Nothing is positioned until loadDynamicFilters has filled the list.
        if (null == animatedFilters) {
            return;
        }
        // All three overlays get the same 2.0 arguments and differ only in their two offset
        // values.
        animatedFilters.get(0).adjustScaling(t2, t3, -0.6f, -0.7f, 2.0f, 2.0f);
        animatedFilters.get(1).adjustScaling(t2, t3, -0.6f, 0.8f, 2.0f, 2.0f);
        animatedFilters.get(2).adjustScaling(t2, t3, 0.2f, 0.8f, 2.0f, 2.0f);
    }

}
