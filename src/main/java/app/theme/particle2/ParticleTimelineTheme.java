/*
 * Particle theme lasting 7800 units that switches between two particle effects every 2000 units
 * and draws one animated bitmap strip per item. initParticles needs at least six emoji bitmaps:
 * the first feeds a looping scale effect and the next five feed a hovering one. initItemFilters
 * creates the single AnimatedFilter that onItemSizeChanged lays out and drawFrame reuses; both of
 * those skip their work until the filter exists.
 */
package app.theme.particle2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter;
import com.prisario.mediasdk.module.opengl.particle.ParticleContext;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.theme.action.TimedEffectAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.playControl.ParticleEffect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import particle.theme.ParticleTheme;

public class ParticleTimelineTheme extends ParticleTheme {

    @Override
    protected int getDuration() {
        return 7800;
    }

    @Override
    protected boolean initParticles(List<Bitmap> emojiList) {
        // Returning false before anything is added leaves effectActions untouched when fewer than
        // six bitmaps arrive.
        if (ListUtils.isEmpty(emojiList) || emojiList.size() < 6) {
            return false;
        }
        ParticleEffect scaleLoopEffect = new ParticleContext(ParticleType.SCALE_LOOP,
                new ArrayList<>(emojiList.subList(0, 1)))
                .setCount(24).setSizeRange(3, 10).setLoop(true).build();
        scaleLoopEffect.prepare();
        // Active 0–2000 and 4000–6000. The hover effect below fills the gaps, 2000–4000 and
        // 6000–7800, so together the two effects cover the whole duration.
        effectActions.add(new TimedEffectAction(Arrays.asList(
                new TimeRange(0, 2000), new TimeRange(4000, 6000)),
                scaleLoopEffect));

        ParticleEffect hoverEffect = new ParticleContext(ParticleType.HOVER,
                new ArrayList<>(emojiList.subList(1, 6)))
                .setCount(15)
                .setSizeRange(3, 25)
                .setRandomDirection(true)
                .setRotate(true)
                .setFade(true).build();
        hoverEffect.prepare();
        effectActions.add(new TimedEffectAction(Arrays.asList(
                new TimeRange(2000, 4000), new TimeRange(6000, 7800)), hoverEffect));

        return true;
    }

    @Override
    protected void initItemFilters(MediaItem mediaItem, int canvasWidth) {
        AnimatedFilter animatedFilter = new AnimatedFilter();
        animatedFilters = Collections.singletonList(animatedFilter);
        // Only the first entry of the item's dynamic bitmaps is used.
        List<Bitmap> mitmaps = mediaItem.getDynamicMitmaps().get(0);
        animatedFilter.setBitmaps(mitmaps);
    }


    @Override
    protected void onItemSizeChanged(int canvasWidth, int itemWidth, int itemHeight) {
        if (animatedFilters == null) return;
        AnimatedFilter animatedFilter = animatedFilters.get(0);
        animatedFilter.setLayout(itemWidth, itemHeight, AnimateInfo.ORIENTATION.BOTTOM);
    }

    @Override
    public void drawFrame(int i2) {
        super.drawFrame(i2);
        if (animatedFilters == null) return;
        AnimatedFilter animatedFilter = animatedFilters.get(0);
        // Only when the surface is strictly taller than wide, the filter draws an extra time at
        // full surface size anchored TOP. Afterwards its layout is set back to BOTTOM at surface
        // size, not the item size that onItemSizeChanged used.
        if (surfaceWidth < surfaceHeight) {
            animatedFilter.setLayout(surfaceWidth, surfaceHeight, AnimateInfo.ORIENTATION.TOP);
            animatedFilter.draw();

            //恢复
            animatedFilter.setLayout(surfaceWidth, surfaceHeight, AnimateInfo.ORIENTATION.BOTTOM);
        }
    }

}
