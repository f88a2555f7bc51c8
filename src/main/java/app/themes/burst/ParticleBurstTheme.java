/*
 * Builds a particle-based theme on top of FlipRotateAction. createEffects turns the supplied
 * bitmaps into four particle effects; each is prepared, paired with two time windows, wrapped in a
 * TimedEffectAction and added to the inherited effectActions list. The windows tile the 8960 ms
 * reported by getDuration, with the first two effects and the last two taking turns. Each widget
 * gets a size listener that anchors it to the bottom-right corner with a value chosen by aspect
 * ratio, and that listener is applied once straight away from the current view size.
 */
package app.themes.burst;

import android.graphics.Bitmap;

import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.particle.ParticleContext;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.theme.action.TimedEffectAction;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.playControl.ParticleEffect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.theme.flip.FlipRotateAction;
import model.ActionItem;

public class ParticleBurstTheme extends FlipRotateAction {
    @Override
    protected TimeRange getTimeRange(int value) {
        // Only key 6 maps to a range, the same 2240–4480 window used by t3 below; any other key
        // returns null.
        switch (value) {
            case 6:
                return new TimeRange(0, 2240, 0, 2240, 4480);
            default:
                return null;
        }
    }

    @Override
    protected void fillActionItems(List<List<ActionItem>> data, int columns) {
    }

    @Override
    protected boolean createEffects(List<Bitmap> bitmaps) {
        // An empty list produces no effects; otherwise the list needs at least six bitmaps, since
        // indices 0 to 5 are read below and a shorter list throws IndexOutOfBoundsException.
        if (ListUtils.isEmpty(bitmaps))
            return false;
        // The last two arguments of t1 and t2 are 0–2240 and 4480–6720, those of t3 and t4 are
        // 2240–4480 and 6720–8960, so the two effect pairs alternate in 2240 ms slots up to 8960.
        TimeRange t1 = new TimeRange(0, 2240, 0, 0, 2240);
        TimeRange t2 = new TimeRange(0, 2240, 0, 4480, 6720);
        // The first two bitmaps feed 16 moving particles; the subList view is copied into a new
        // ArrayList, so the effect holds its own list rather than a view of the caller's.
        ParticleEffect movingEffect = new ParticleContext()
                .setParticleType(ParticleType.MOVING)
                .setBitmaps(new ArrayList<>(bitmaps.subList(0, 2)))
                .setParticleCount(16)
                .setSpeed(0.02f)
                .setSpread(0f)
                .setRotatable(false)
                .setDrift(0.3f)
                .setStartArea(ParticleContext.defaultStartArea())
                .setRandomStart(true)
                .setEndArea(ParticleContext.defaultEndArea())
                .build();
        movingEffect.prepare();
        effectActions.add(TimedEffectAction.of(
                Arrays.asList(t1, t2),
                movingEffect
        ));
        // Uses the third bitmap only, scaled between half and double size, and shares the t1/t2
        // windows with the moving effect, so the two play together.
        ParticleEffect scaleEffect = new ParticleContext()
                .setParticleType(ParticleType.SCALE_FADE)
                .setBitmaps(Collections.singletonList(bitmaps.get(2)))
                .setParticleCount(8)
                .setMinScale(0.5f)
                .setMaxScale(2f)
                .setRotatable(false)
                .build();
        scaleEffect.prepare();
        effectActions.add(TimedEffectAction.of(
                Arrays.asList(t1, t2),
                scaleEffect
        ));
        TimeRange t3 = new TimeRange(0, 2240, 0, 2240, 4480);
        TimeRange t4 = new TimeRange(0, 2240, 0, 6720, 8960);

        // Uses the fourth bitmap for four particles that start and end in the alternate areas,
        // during the t3/t4 windows.
        ParticleEffect singleEffect = new ParticleContext()
                .setParticleType(ParticleType.MOVING)
                .setBitmaps(Collections.singletonList(bitmaps.get(3)))
                .setParticleCount(4)
                .setSpeed(0.02f)
                .setRotatable(false)
                .setStartArea(ParticleContext.alternateStartArea())
                .setEndArea(ParticleContext.alternateEndArea())
                .setRandomStart(true)
                .build();
        singleEffect.prepare();
        effectActions.add(TimedEffectAction.of(
                Arrays.asList(t3, t4),
                singleEffect
        ));
        // Uses the fifth and sixth bitmaps (the subList end index 6 is exclusive), moving slightly
        // faster at 0.03 with a small drift.
        ParticleEffect pairEffect = new ParticleContext()
                .setParticleType(ParticleType.MOVING)
                .setBitmaps(new ArrayList<>(bitmaps.subList(4, 6)))
                .setParticleCount(8)
                .setSpeed(0.03f)
                .setRotatable(false)
                .setStartArea(ParticleContext.alternateStartArea())
                .setEndArea(ParticleContext.alternateEndArea())
                .setRandomStart(true)
                .setDrift(0.01f)
                .build();
        pairEffect.prepare();
        effectActions.add(TimedEffectAction.of(
                Arrays.asList(t3, t4),
                pairEffect
        ));

        return false;
    }

    @Override
    protected int getDuration() {
        // Equals the end of t4, the last window scheduled in createEffects.
        return 8960;
    }

    @Override
    protected int getWidgetCount() {
        return 4;
    }

    /**
     * Anchors at the bottom-right corner and picks the third anchor value from the aspect ratio:
     * 0.75 for portrait (w < h), 1.5 for landscape and 1 for square. updateVertices comes after
     * setAnchor so the vertices reflect the new anchor.
     */
    private static void scaleOnSizeChanged(WidgetTimeline main, int w, int h) {
        if (w < h) {
            main.setAnchor(AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 0.75f);
        } else if (w > h) {
            main.setAnchor(AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 1.5f);
        } else {
            main.setAnchor(AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 1f);
        }
        main.updateVertices();
    }

    @Override
    protected void setupWidget(int index, WidgetTimeline timeline) {
        // The listener re-applies the anchor on each later size change, while the direct
        // onSizeChanged call applies it now from the current viewWidth and viewHeight instead of
        // waiting for a change.
        timeline.setOnSizeChangedListener((w, h) -> scaleOnSizeChanged(timeline, w, h));
        timeline.onSizeChanged(viewWidth, viewHeight);
    }
}
