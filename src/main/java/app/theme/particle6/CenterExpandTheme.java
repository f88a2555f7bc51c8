/*
 * Builds a theme on FlipRotateAction that places six segments on 2240-long slots and gives each
 * segment a direction-based enter animation. It also plays a center-expanding particle effect in
 * five timed windows. A white SolidColorFilter is created lazily by adjustVertices, drawn at the
 * start of each frame before the base drawing, and resized on surface changes, so adjustVertices
 * must run before onSurfaceChanged or onDrawFrame. The particles use bitmaps 6 to 9 of the list
 * passed to setupParticles, and onDestroy releases the filters, cached bitmaps and particle
 * engine.
 */
package app.theme.particle6;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.GlRenderer;
import com.prisario.mediasdk.module.opengl.filter.FilterUtils;
import com.prisario.mediasdk.module.opengl.filter.SolidColorFilter;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.particle.ParticleContext;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SlideConfig;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ShiftConfig;
import com.prisario.mediasdk.module.opengl.theme.action.TimedEffectAction;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.playControl.ParticleEffect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.theme.flip.FlipRotateAction;

public class CenterExpandTheme extends FlipRotateAction {
    /**
     * Created in setupParticles and null until then, which is why onSurfaceChanged and onDestroy
     * check it before use.
     */
    ParticleEffect particleEngine;
    /**
     * The white fill layer, which stays null until initFilter runs.
     */
    protected FilterUtils filter;

    /**
     * Every bitmap in this map is recycled, and the map emptied, in onDestroy.
     */
    Map<Integer, Bitmap> bitmapCache = new HashMap<>();

    // Theme Constants
    private static final int IMAGE_COUNT = 6;
    /**
     * With IMAGE_COUNT = 6, the particle bitmaps are list entries 6 to 9, so the list needs at
     * least ten entries or subList throws IndexOutOfBoundsException.
     */
    private static final int PARTICLE_COUNT = 4;

    /**
     * Portrait sizes, where width is below height, use factor 1 and all others factor 2;
     * Float.MIN_VALUE is the smallest positive float, not the most negative one.
     */
    private static void applyTopEnterAlt(WidgetTimeline widget, int width, int height) {
        if (width < height) {
            widget.setOrientation(AnimateInfo.ORIENTATION.TOP, 0, 1f);
        } else {
            widget.setOrientation(AnimateInfo.ORIENTATION.TOP, 0, 2f);

        }
        widget.setMoveAction(new MoveAction(1000).setTranslate(0, Float.MIN_VALUE, 0, 0));
        widget.applyMoveAction();
        widget.getEnterAnimation().setMoveConfig(new ShiftConfig(true, false, false, false));
    }


    /**
     * Unlike the top variants, portrait uses factor 2 here and landscape factor 1.
     */
    private static void applyRightBottomEnter(WidgetTimeline widget, int width, int height) {
        if (width < height) {
            widget.setOrientation(AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 2);
        } else {
            widget.setOrientation(AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 1);

        }
        widget.setMoveAction(new MoveAction(1000).setTranslate(0, Float.MAX_VALUE, 0, 0));
        widget.applyMoveAction();
        widget.getEnterAnimation().setMoveConfig(new ShiftConfig(true, false, false, false));
    }

    private static void applyLeftBottomEnter(WidgetTimeline widget, int width, int height) {
        if (width < height) {
            widget.setOrientation(AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0, 2);
        } else {
            widget.setOrientation(AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0, 1);

        }
        widget.setMoveAction(new MoveAction(1000).setTranslate(0, Float.MAX_VALUE, 0, 0));
        widget.applyMoveAction();
        widget.getEnterAnimation().setMoveConfig(new ShiftConfig(true, false, false, false));
    }

    private static void applyTopEnter(WidgetTimeline widget, int width, int height) {
        if (width < height) {
            widget.setOrientation(AnimateInfo.ORIENTATION.TOP, 0, 1f);
        } else {
            widget.setOrientation(AnimateInfo.ORIENTATION.TOP, 0, 2f);

        }
        widget.setMoveAction(new MoveAction(1000).setTranslate(0, Float.MIN_VALUE, 0, 0));
        widget.applyMoveAction();
        widget.getEnterAnimation().setMoveConfig(new ShiftConfig(true, false, false, false));
    }

    @Override
    public void bindMediaItem(GlRenderer glRenderer, MediaItem mediaItem, int index) {
        super.bindMediaItem(glRenderer, mediaItem, index);
    }

    /**
     * Calls the base bind directly and bypasses this class's bindMediaItem override; since that
     * override only calls the base too, both paths give the same result.
     */
    public void rebindMediaItem(GlRenderer glRenderer, MediaItem mediaItem, int index) {
        super.bindMediaItem(glRenderer, mediaItem, index);

    }


    @Override
    protected boolean setupParticles(List<Bitmap> mitmap) {
        int speed = 16;
        int density = 40;
        int particleLifeSpan = 3;
        // The subList is copied into a new ArrayList, so the context holds its own list rather
        // than a view backed by mitmap. The particles run at speed 16, life 3 and density 40, and
        // they fade and rotate without repeating.
        particleEngine = new ParticleContext(ParticleType.CENTER_EXPAND, new ArrayList<>(mitmap.subList(IMAGE_COUNT, IMAGE_COUNT + PARTICLE_COUNT))).setSpeed(speed).setLifeAndDensity(particleLifeSpan, density).setFade(true).setRotate(true).setRepeat(false).build();
        particleEngine.init();

        List<TimeRange> timeRanges = new ArrayList<>();
        int segmentDuration = 1240;
        // One range per segment, the segments being 2240 ms apart
        for (int i = 0; i < 5; i++) {
            // Window i runs from 1000 + i * 2240 to 2240 + i * 2240; for example, i = 1 gives 3240
            // to 4480. Each window opens 1000 after a slot start, matching createSegment's first
            // value, and lasts segmentDuration. Five windows cover the five distinct slots,
            // because segments 2 and 3 share one.
            timeRanges.add(new TimeRange(0, segmentDuration, 0, 1000L + i * 2240L, 2240L + i * 2240L));
        }
        TimedEffectAction timedEffectAction = TimedEffectAction.create(timeRanges, particleEngine);
        effectActions.add(timedEffectAction);
        return false;
    }

    @Override
    protected TimeRange createSegment(int index) {
        // In every range the first two values add up to 2240, the length of each slot; indices 2
        // and 3 share the slot from 4480 to 6720, and indices outside 0 to 5 yield null.
        int defaultDuration = 1240;
        switch (index) {
            case 0:
                return new TimeRange(1000, defaultDuration, 0, 0L, 2240L);
            case 1:
                return new TimeRange(1000, defaultDuration, 0, 2240L, 4480L);
            case 2:
            case 3:
                return new TimeRange(1000, defaultDuration, 0, 4480L, 6720L);
            case 4:
                return new TimeRange(1000, defaultDuration, 0, 6720L, 8960L);
            case 5:
                return new TimeRange(1000, defaultDuration, 0, 8960L, 11200L);
            default:
                return null;

        }

    }


    @Override
    protected void applyEnterAnimation(int segmentIndex, WidgetTimeline animationTimeline) {
        // Segments 0 and 5 get a fixed right-bottom slide with factor 1.5. Segments 1 to 4
        // register a size listener and call it at once with the current view size, so their
        // orientation is set now and recomputed on every later size change. Any other index gets
        // no enter setup.
        switch (segmentIndex) {
            case 0:
                animationTimeline.setOrientation(AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 1.5f);
                animationTimeline.setMoveAction(new MoveAction(1000).setTranslate(Float.MIN_VALUE, 0, 0, 0));
                animationTimeline.applyMoveAction();
                animationTimeline.getEnterAnimation().setMoveConfig(new SlideConfig(true, false, false, false));
                break;
            case 1:
                animationTimeline.setOnSizeChangedListener((width, height) -> applyTopEnter(animationTimeline,width,height));
                animationTimeline.onSizeChanged(viewWidth, viewHeight);
                break;
            case 2:
                animationTimeline.setOnSizeChangedListener((width, height) -> applyLeftBottomEnter(animationTimeline,width,height));
                animationTimeline.onSizeChanged(viewWidth, viewHeight);
                break;
            case 3:
                animationTimeline.setOnSizeChangedListener((width, height) -> applyRightBottomEnter(animationTimeline,width,height));
                animationTimeline.onSizeChanged(viewWidth, viewHeight);
                break;
            case 4:
                animationTimeline.setOnSizeChangedListener((width, height) -> applyTopEnterAlt(animationTimeline,width,height));
                animationTimeline.onSizeChanged(viewWidth, viewHeight);
                break;
            case 5:
                animationTimeline.setOrientation(AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 1.5f);
                animationTimeline.setMoveAction(new MoveAction(1000).setTranslate(Float.MIN_VALUE, 0, 0, 0));
                animationTimeline.applyMoveAction();
                animationTimeline.getEnterAnimation().setMoveConfig(new SlideConfig(true, false, false, false));
                break;
        }
    }

    @Override
    public void adjustVertices() {
        super.adjustVertices();

        float gapSize = 0.8f;
        float[] pos = frameFilter.getPos();
        // After the base adjustment, entries 1 and 5 of the frame filter's position array are set
        // to 0.8 and written back; initFilter follows, so the fill layer exists once the vertices
        // are set.
        pos[1] = gapSize;
        pos[5] = gapSize;
        frameFilter.setVertex(pos);
        initFilter();
    }

    @Override
    public void onSurfaceChanged(int previewWidth, int previewHeight, int screenLeft, int screenTop, int vw, int vh) {
        super.onSurfaceChanged(previewWidth, previewHeight, screenLeft, screenTop, vw, vh);
        resizeFilter(screenLeft, screenTop);
        // The particle engine receives the surface change only after setupParticles has created
        // it.
        if (particleEngine != null) {
            particleEngine.onSurfaceChanged(previewWidth, previewHeight, screenLeft, screenTop, vw, vh);
        }
    }


    @Override
    public void onDrawFrame(int i) {

        // Draw background and widget
        filter.draw();
        // The fill is drawn before the base frame, so the base output is laid over it.
        super.onDrawFrame(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the base teardown, the frame filter, cached bitmaps, particle engine and fill
        // filter are released; the null checks cover a theme destroyed before adjustVertices or
        // setupParticles ran.
        if (frameFilter != null) frameFilter.onDestroy();
        for (Bitmap bitmap : bitmapCache.values()) {
            bitmap.recycle();
        }
        bitmapCache.clear();
        if (particleEngine != null) {
            particleEngine.onDestroy();
        }
        if (filter != null) {
            filter.onDestroy();
        }
    }

    protected void initFilter() {
        if (filter == null) {
            filter = new SolidColorFilter();
            filter.create();
        }
        ((SolidColorFilter) filter).setColor(new float[]{1, 1, 1, 1});
    }

    @Override
    protected boolean shouldClearFrame() {
        return false;
    }

    protected void resizeFilter(int vw, int vh) {
        filter.onSizeChanged(vw, vh);
    }

}
