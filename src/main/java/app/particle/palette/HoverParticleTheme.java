/*
 * Builds a dynamic theme that runs a looping particle effect over the later part of its timeline
 * and, for media items that carry dynamic frames, an overlay filter drawn over each frame.
 * bindMediaItem creates or rebuilds the overlay and loads its frames, adjustGroupScaling places it
 * by group, drawFrame draws it after the base theme, and onDestroy releases it. The overlay is the
 * only state these methods share, and every use checks it for null first.
 */
package app.particle.palette;

import android.graphics.Bitmap;

import com.prisario.mediasdk.common.utils.ListUtils;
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
import java.util.Collections;
import java.util.List;

import dynamictheme.DynamicTheme;
import frames.ActionItem;

public class HoverParticleTheme extends DynamicTheme {

    @Override
    protected int getThemeDuration() {
        return 10040;
    }

    @Override
    protected TimeRange getGroupTimeRange(int groupId) {
        return null;
    }

    @Override
    protected boolean createEffects(List<Bitmap> bitmaps) {
        // Twenty particles sized between 3 and 30, looping, each coloured by
        // RandomPaletteColorProvider; prepare runs once, before the effect is queued.
        ParticleEffect pa = new ParticleContext(ParticleType.HOVER, bitmaps)
                .setCount(20)
                .setSizeRange(3, 30)
                .setLoop(true)
                .setRandomColor(true, new RandomPaletteColorProvider())
                .build();
        pa.prepare();
        // The range ends at 10040, the value getThemeDuration returns, so the particles run from
        // 4000 to the end of the theme.
        effectActions.add(new TimedEffectAction(Arrays.asList(new TimeRange(4000,10040)), pa));
        return true;
    }

    @Override
    protected void configureTimeline(int ig, WidgetTimeline overTime) {
        // nothing is added to the timeline
    }

    @Override
    public void drawFrame(int frameTime) {
        super.drawFrame(frameTime);
        if (overlayEffect != null)
            overlayEffect.draw();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (overlayEffect != null) {
            overlayEffect.onDestroy();
            overlayEffect = null;
        }
    }

    /**
     * Created lazily by bindMediaItem and set back to null by onDestroy, so a bind after destroy
     * builds a fresh one.
     */
    private AnimatedFilter overlayEffect;

    @Override
    protected void adjustGroupScaling(int groupId, int scaleWidth, int scaleHeight) {
        if (overlayEffect == null)
            return;
        // Six groups pair onto three placements: 0 and 1 pass 1.1 in the last two slots, 2 and 4
        // pass 1.8, and 3 and 5 pass 2.5; group 8 gives 8 % 6 = 2. A negative groupId leaves a
        // negative remainder that matches no case, so nothing is changed.
        switch (groupId % 6) {
            case 0:
            case 1:
                overlayEffect.adjustScaling(scaleWidth, scaleHeight, 0, 0, 1.1f, 1.1f);
                break;
            case 2:
            case 4:
                overlayEffect.adjustScaling(scaleWidth, scaleHeight, -0.5f, 0.6f, 1.8f, 1.8f);
                break;
            case 3:
            case 5:
                overlayEffect.adjustScaling(scaleWidth, scaleHeight, 0.6f, -0.7f, 2.5f, 2.5f);
                break;
        }
    }

    @Override
    public void bindMediaItem(GlRenderer renderer, MediaItem mediaItem, int groupId) {
        if (ListUtils.isEmpty(mediaItem.getDynamicMitmaps())) {
            super.bindMediaItem(renderer, mediaItem, groupId);
            return;
        }
        // In this branch super.bindMediaItem receives the reduced value, not the caller's.
        groupId = groupId % 6;
        if (overlayEffect == null) {
            overlayEffect = new AnimatedFilter();
            overlayEffect.onCreate();
        } else {
            // An existing overlay goes through onDestroy, reset and onCreate in that order before
            // it takes the new item's frames.
            overlayEffect.onDestroy();
            overlayEffect.reset();
            overlayEffect.onCreate();
        }
        // Only the first entry of the dynamic list is read, through a raw cast; a null entry
        // becomes an empty frame list below.
        List<ActionItem> actionItems = (List) mediaItem.getDynamicMitmaps().get(0);
        if (actionItems == null) {
            overlayEffect.setFrames(Collections.emptyList());
        } else {
            overlayEffect.setFrames(actionItems);
        }
        super.bindMediaItem(renderer, mediaItem, groupId);
    }
}
