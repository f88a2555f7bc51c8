/*
 * Builds a two-phase particle overlay plus one animated bitmap filter for a particle theme.
 * initParticles turns slices of the supplied bitmap list into two particle controllers, prepares
 * each, and wraps it in a timed action so the first burst covers the opening span and the looping
 * effect follows straight after. initFilters creates the single filter and feeds it the first
 * frame set of the media item; adjustFilters later sizes that filter to the frame buffer and does
 * nothing if initFilters has not run.
 */
package particle;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.particle.ParticleContext;
import com.prisario.mediasdk.module.opengl.theme.action.TimedEffectAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.playControl.ParticleController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import particletheme.ParticleTheme;

public class ParticleEffect extends ParticleTheme {

    @Override
    protected boolean initParticles(List<Bitmap> bitmaps) {
        // subList(2, 3) takes only the third bitmap, so the list must hold at least three entries
        // or subList throws IndexOutOfBoundsException.
        ParticleController centerExpand = new ParticleContext(ParticleType.CENTER_EXPAND, new ArrayList(bitmaps.subList(2, 3)))
                .setCount(30)
                .setSizeRange(2, 20)
                .setSpeed(2.0f)
                .setRotate(true)
                .setFadeOut(true)
                .build();
        centerExpand.prepare();
        // Runs from 0 to 2040 ms; the looping phase below starts at exactly 2040 ms, so the two
        // phases never overlap.
        actions.add(new TimedEffectAction(Arrays.asList(new TimeRange(0L, 2040L)), centerExpand));

        // Uses the first two bitmaps; its range of 2040 to 4440 ms gives a 2400 ms looping phase.
        ParticleController scaleLoop = new ParticleContext(ParticleType.SCALE_LOOP, new ArrayList(bitmaps.subList(0, 2)))
                .setCount(24)
                .setSizeRange(3, 10)
                .setLoop(true)
                .build();
        scaleLoop.prepare();
        actions.add(new TimedEffectAction(Arrays.asList(new TimeRange(2040L, 4440L)), scaleLoop));
        return true;
    }

    @Override
    protected void initFilters(MediaItem mediaItem, int widgetIndex) {
        AnimatedFilter animatedFilter = new AnimatedFilter();
        // adjustFilters reads index 0, so this list must keep the animated filter first.
        filters = Collections.singletonList(animatedFilter);
        animatedFilter.setBitmaps(mediaItem.getDynamicMitmaps().get(0));
    }

    @Override
    protected void adjustFilters(int widgetIndex,int fboWidth, int fboHeight) {
        // Guards against a resize arriving before initFilters has set the list.
        if(filters == null){
            return;
        }
        filters.get(0).setupAnimation(fboWidth, fboHeight, AnimateInfo.ORIENTATION.BOTTOM, 0, 2.0f);
    }
}
