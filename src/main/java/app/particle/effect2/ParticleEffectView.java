/*
 * Adds a looping particle effect and a scaled image layer to the inherited motion-blur filter.
 * prepare creates the AnimatedFilter on demand and reloads it for slots 0 and 2, updateScaling
 * sizes it, and drawFrame paints it after the base pass. onDestroy frees it and clears the field,
 * so a later prepare builds a new one.
 */
package app.particle.effect2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.GlRenderer;
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.particle.ParticleContext;
import com.prisario.mediasdk.module.opengl.theme.action.TimedEffectAction;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline;
import com.prisario.mediasdk.module.playControl.ParticleEffect;

import java.util.Arrays;
import java.util.List;

import app.effect.blur.MotionBlurFilter;

public class ParticleEffectView extends MotionBlurFilter {
    private AnimatedFilter scaleFilter;

    @Override
    protected TimeRange createMaterial(int index) {
        return null;
    }

    @Override
    protected boolean createParticles(List<Bitmap> rawBitmaps) {
        // Forty looping particles with sizes from 3 to 20, positioned by
        // ParticlePositionGenerator.
        ParticleEffect particleEffect = new ParticleContext(ParticleType.SCALE_LOOP, rawBitmaps)
            .setCount(40)
            .setSizeRange(3, 20)
            .setSpeed(2)
            .setLoop(true)
            .setPositionProvider(new ParticlePositionGenerator())
            .build();
        particleEffect.prepare();
        // The effect plays only within the single range 1600 to 4800, which ends at the value
        // getDuration returns; returning true reports that particles were created.
        actions.add(new TimedEffectAction(Arrays.asList(new TimeRange[]{new TimeRange(1600L, 4800L)}), particleEffect));
        return true;
    }

    @Override
    protected void onSegmentPrepared(int segmentNum, WidgetTimeline target) {

    }

    @Override
    protected void updateScaling(int index, int w, int h) {
        if (scaleFilter == null) {
            return;
        }
        // Only raw index 0 and 2 are handled; any other index makes no call.
        if (index == 0) {
            scaleFilter.adjustScaling(w, h, 0, 0, 1.2f, 1.2f);
        } else if (index == 2) {
            float maxScale = 1.5f;
            float minScale = 0.5f;
            // Landscape keeps 0.5 to 1.5, portrait narrows to 0.8 to 1.3, and square uses 0.6 to
            // 1.5; for example, 720 by 1280 passes 0.8 and 1.3.
            if (w < h) {
                minScale = 0.8f;
                maxScale = 1.3f;
            }
            if (w == h) {
                minScale = 1f - 0.4f;
                maxScale = 1.5f;
            }
            scaleFilter.adjustScaling(w, h, 0, minScale, maxScale, maxScale);
        }
    }

    @Override
    public void drawFrame(int index) {
        super.drawFrame(index);
        if (scaleFilter != null) {
            scaleFilter.draw();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scaleFilter != null) {
            scaleFilter.onDestroy();
            scaleFilter = null;
        }
    }

    @Override
    public void prepare(GlRenderer glRenderer, MediaItem mediaItem, int index) {
        if (scaleFilter == null) {
            scaleFilter = new AnimatedFilter();
        }
        // Reduces the slot so that, for example, index 8 behaves as 2; super.prepare also receives
        // the reduced value.
        index %= 6;
        if (index == 0) {
            // A texture id other than -1 means one is already allocated, so it is released and
            // reset before onCreate makes another.
            if (scaleFilter.getTextureId() != -1) {
                scaleFilter.onDestroy();
                scaleFilter.resetTexture();
            }
            scaleFilter.onCreate();
            scaleFilter.setBitmaps(mediaItem.getDynamicMitmaps().get(0));
        } else if (index == 2) {
            if (scaleFilter.getTextureId() != -1) {
                scaleFilter.onDestroy();
                scaleFilter.resetTexture();
            }
            scaleFilter.onCreate();
            scaleFilter.setBitmaps(mediaItem.getDynamicMitmaps().get(0));
        }
        super.prepare(glRenderer, mediaItem, index);
    }

    @Override
    protected int getDuration() {
        return 4800;
    }
}
