/*
 * Drives a four-segment animated theme with no frame limit: segments 0 to 2 fill the first 2000 of
 * time and segment 3 runs from 2000 to 5000. A frameTime below 3 selects the opening style for
 * transitions and widget animations, and any higher value selects the later style. loadItemMaps
 * builds two animated filters from a media item. updateMatrices then fills the four matrices slots
 * with vertex arrays taken from the first filter. onDrawFrame draws the second filter once before
 * 2000, or the first filter once per slot from then on, so loadItemMaps must run before either.
 */
package app.theme.dynamic2;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.AnimationActions;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.ArrayList;
import java.util.List;

import app.theme.ThemeBase;

public final class DynamicMapTheme extends ThemeBase {
    /**
     * Holds one vertex array per copy of the first animated filter drawn from 2000 on;
     * updateMatrices replaces every slot, so these initial 16-float arrays are read only if
     * onDrawFrame runs before it.
     */
    private float[][] matrices = new float[][]{
            new float[16], new float[16], new float[16], new float[16]
    };

    /**
     * Both getFrameLimit and getTotalFrames report Integer.MAX_VALUE rather than a count derived
     * from the segments.
     */
    @Override
    protected int getFrameLimit() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected int getTotalFrames() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected ArrayList<ThemeAction> buildActions(int frameTime, long currentTime) {
        // The long time is truncated to int, and the two actions built below split it into
        // localTime - 166 and 166; for example, 666 gives 500 and 166.
        int localTime = (int) currentTime;
        int actionFrames = 166;

        // Before frame 3, the plain action comes first and a 166-long scale from 1 to 2 with blur
        // 1 to 5 closes the span; later frames open with a 166-long scale from 0.3 to 1 with blur
        // 5 to 1 and end with the plain remainder.
        if (frameTime < 3) {
            ArrayList<ThemeAction> actions = new ArrayList<>();
            actions.add(new MoveAction(localTime - actionFrames, viewWidth, viewHeight, true).build());
            actions.add(new MoveAction(actionFrames, viewWidth, viewHeight, true)
                    .setScale(1f, 2)
                    .setBlur(1, 5, true)
                    .build());
            return actions;
        } else {
            ArrayList<ThemeAction> actions = new ArrayList<>();
            actions.add(new MoveAction(actionFrames, viewWidth, viewHeight, true)
                    .setScale(.3f, 1)
                    .setBlur(5, 1, false)
                    .build());
            actions.add(new MoveAction(localTime - actionFrames, viewWidth, viewHeight, true).build());
            return actions;
        }
    }

    @Override
    protected TimeRange createSegment(int index) {
        // In each range the first and third values add up to the span between the last two, e.g.
        // 400 + 266 = 666 - 0 and 1500 + 1500 = 5000 - 2000; indices outside 0 to 3 yield null.
        switch (index) {
            case 0:
                return new TimeRange(400, 0, 266, 0, 666);
            case 1:
                return new TimeRange(400, 0, 267, 666, 1333);
            case 2:
                return new TimeRange(400, 0, 267, 1333, 2000);
            case 3:
                return new TimeRange(1500, 0, 1500, 2000, 5000);
            default:
                return null;
        }
    }
    @Override
    protected void applyAnimations(int frameTime, WidgetTimeline widget) {
        // A null widget is skipped without any state being changed.
        if (widget == null) {
            return;
        }
        // Early frames get relative, smoothed scale actions that last the widget's own enter and
        // exit times, with the exit fading alpha from 1 to 0. Later frames use a 1500-long library
        // enter from the bottom and a matching exit, plus an offset and scale picked by
        // pickByRatio from three candidates.
        if (frameTime < 3) {
            widget.setEnterAction(new MoveAction((int) widget.getEnterTime()).setRelative(true).setScale(0.1f, 0.2f).setSmooth(true).build());
            widget.setExitAction(new MoveAction((int) widget.getExitTime()).setRelative(true).setScale( 0.4f, 0.3f).setSmooth(true).setAlpha(1, 0).build());
            widget.setTransform(0, 0, 1.5f);
        } else {

            widget.setEnterAction(AnimationActions.Companion.createEnter(1500, AnimateInfo.ORIENTATION.BOTTOM));
            widget.setExitAction(AnimationActions.Companion.createExit(false,1500));
            widget.setTransform(0, pickByRatio(.8f, .6f,.7f), pickByRatio(2.2f, 2.2f,2.2f));
        }
    }
    @Override
    protected void loadItemMaps(MediaItem item, int mediaItemIndex) {

        // A null item leaves the previous dynamicFilters list in place; otherwise the list is
        // replaced, and the item must supply at least two frame sets because entries 0 and 1 are
        // both read.
        if (item != null) {
            // The new list is assigned to the field and filled through the local alias, so its
            // slots 0 and 1 are the filters that onDrawFrame later draws.
            List<AnimatedFilter> filters = this.dynamicFilters = new ArrayList<>();
            AnimatedFilter frame1 = new AnimatedFilter();
            frame1.setFrames(item.getDynamicMitmaps().get(0));
            filters.add(frame1);
            AnimatedFilter frame2 = new AnimatedFilter();
            frame2.setFrames(item.getDynamicMitmaps().get(1));
            filters.add(frame2);
        }
    }

    @Override
    protected boolean isAnimated() {
        return true;
    }

    @Override
    protected void updateMatrices(int frameTime, int previewWidth, int previewHeight) {
        // The base update runs first; each of the four slots then gets a vertex array from the
        // same first filter, using a different triple of pickByRatio values, e.g. slot 0 takes
        // -0.8 or -0.85, then -0.1 to -0.2, then 4.5.
        super.updateMatrices(frameTime, previewWidth, previewHeight);
        // An empty vertex array is stored when no dynamic filter is loaded
        AnimatedFilter first = dynamicFilters != null ? dynamicFilters.get(0) : null;
        float[] vertex = first != null ? first.computeVertex(previewWidth, previewHeight, pickByRatio(-.8f, -.85f,-.8f), pickByRatio(-.1f, 0.0f,-.2f), pickByRatio(4.5f, 4.5f,4.5f)) : null;
        matrices[0] = vertex != null ? vertex : new float[0];
        // Re-reading entry 0 yields the same filter each time, because dynamicFilters is not
        // changed between these calls.
        first = dynamicFilters != null ? dynamicFilters.get(0) : null;
        vertex = first != null ? first.computeVertex(previewWidth, previewHeight, pickByRatio(-.7f, -.8f,-.7f), pickByRatio(.7f, .6f,.3f), pickByRatio(4.8f, 4.8f,4.8f)) : null;
        matrices[1] = vertex != null ? vertex : new float[0];
        first = dynamicFilters != null ? dynamicFilters.get(0) : null;
        vertex = first != null ? first.computeVertex(previewWidth, previewHeight, pickByRatio(.8f, .75f,.8f), pickByRatio(-.8f, -.7f,-.8f), pickByRatio(3.2f, 4.2f,4.2f)) : null;
        matrices[2] = vertex != null ? vertex : new float[0];
        first = dynamicFilters != null ? dynamicFilters.get(0) : null;
        vertex = first != null ? first.computeVertex(previewWidth, previewHeight, pickByRatio(.75f, .7f,.75f), pickByRatio(.8f, .7f,.8f), pickByRatio(3.0f, 4.0f,4.0f)) : null;
        matrices[3] = vertex != null ? vertex : new float[0];
    }

    @Override
    public void onDrawFrame(int i) {
        // The frame is drawn first, before any animated filter.
        frameFilter.drawFrame();

        // Update widget animations
        for (WidgetTimeline widget : widgets) {
            // Widget time wraps at cycleDuration, so the widget animations repeat while i keeps
            // growing.
            widget.setCurrentTime(i % cycleDuration);
        }

        // Alternative animation frames
        if (i < 2000) {
            dynamicFilters.get(1).draw();
        } else {
            // Draw animated filters
            AnimatedFilter filter = dynamicFilters.get(0);
            // Each setVertex must come right before its draw, because one filter object is reused
            // for all four copies.
            filter.setVertex(matrices[0]);
            filter.draw();
            filter.setVertex(matrices[1]);
            filter.draw();
            filter.setVertex(matrices[2]);
            filter.draw();
            filter.setVertex(matrices[3]);
            filter.draw();

        }
    }
}
