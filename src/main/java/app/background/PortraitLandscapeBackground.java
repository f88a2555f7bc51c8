/*
 * Looping background theme that swaps its background image to match the frame's orientation and
 * animates five timed segments of about 666 ms each. The constructor sets up a BackgroundFilter
 * whose size-change callback picks the image. getSegmentTime gives the segment windows,
 * createSegmentActions the zoom-and-blur moves inside them, and configureWidget the widget enter
 * and exit moves. onDrawFrame hides the filter from the base class once the segments end at 3333.
 */
package app.background;

import ads2.AppConfig;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline;

import java.util.ArrayList;

import app.theme.ThemeBase;

public final class PortraitLandscapeBackground extends ThemeBase {
    public PortraitLandscapeBackground() {
        BackgroundFilter backgroundFilter = new BackgroundFilter();

        // The texture is picked on every size change, so a later switch between portrait and
        // landscape reloads the matching file.
        backgroundFilter.setOnSizeChangedListener(
                (w, h) -> applyBackgroundForRatio(backgroundFilter, w, h)
        );
        // Stored in the inherited filter field, which onDrawFrame swaps out and back.
        filter = backgroundFilter;
    }

    private static final void applyBackgroundForRatio(BackgroundFilter backgroundFilter, int width, int height) {
        // A frame that is strictly taller than wide loads the first file and one that is strictly
        // wider loads the second; equal sides fall through to the third, so 1080x1920 picks the
        // first and 1080x1080 the third.
        if (width < height) {
            backgroundFilter.setBackgroundTexture(BitmapLoader.decodeFile(AppConfig.resourceDir + "/916"));
        }
        else {
            if (height < width) {
                backgroundFilter.setBackgroundTexture(BitmapLoader.decodeFile(AppConfig.resourceDir + "/169"));
            } else {
                backgroundFilter.setBackgroundTexture(BitmapLoader.decodeFile(AppConfig.resourceDir + "/11"));
            }
        }

    }

    @Override
    protected int getMaxCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected int getMaxDuration() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected ArrayList<ThemeAction> createSegmentActions(int index, long duration) {
        // Segments 0 to 4 hold still, then end on a 166 ms zoom from 1x to 2x as blur rises from 1
        // to 5, so a duration of 666 gives a 500 ms hold and then the zoom. Any later index runs
        // the reverse: scale 0.3 to 1 and blur 5 to 1 first, then the hold.
        if (index < 5) {
            ArrayList<ThemeAction> arrayList = new ArrayList<>();
            arrayList.add(new MoveAction((int) (duration - 166), this.width, this.height, true).build());
            arrayList.add(new MoveAction(166, this.width, this.height, true).setScaleRange(1.0f, 2.0f)
                    .setBlurRange(1.0f, 5.0f, true).build());
            return arrayList;
        }
        ArrayList<ThemeAction> arrayList2 = new ArrayList<>();
        arrayList2.add(new MoveAction(166, this.width, this.height, true).setScaleRange(0.3f, 1.0f)
                .setBlurRange(5.0f, 1.0f, false).build());
        arrayList2.add(new MoveAction((int) (duration - 166), this.width, this.height, true).build());
        return arrayList2;
    }

    @Override
    protected TimeRange getSegmentTime(int index) {
        // The last two arguments step through 0, 666, 1333, 2000, 2666 and 3333, which matches the
        // cutoff in onDrawFrame; any index outside 0 to 4 gets null.
        if (index == 0) {
            return new TimeRange(400, 0, 266, 0, 666);
        }
        if (index == 1) {
            return new TimeRange(400, 0, 267, 666, 1333);
        }
        if (index == 2) {
            return new TimeRange(400, 0, 267, 1333, 2000);
        }
        if (index == 3) {
            return new TimeRange(400, 0, 266, 2000, 2666);
        }
        if (index != 4) {
            return null;
        }
        return new TimeRange(400, 0, 267, 2666, 3333);
    }

    @Override
    protected void configureWidget(int index, WidgetTimeline widgetTimeline) {
        // A centered widget scales from 0.2 to 0.5 on entry, then from 0.5 to 0.3 on exit while
        // alpha fades from 1 to 0.
        if (widgetTimeline != null) {
            widgetTimeline.setEnterAction(new MoveAction(widgetTimeline.getEnterTime()).setCentered(true)
                    .setScaleRange(0.2f, 0.5f).setSmooth(true).build());
        }
        if (widgetTimeline != null) {
            widgetTimeline.setExitAction(new MoveAction(widgetTimeline.getExitTime()).setCentered(true)
                    .setScaleRange(0.5f, 0.3f).setSmooth(true).setAlphaRange(1.0f, 0.0f).build());
        }
        if (widgetTimeline != null) {
            widgetTimeline.setStayTransform(0.0f, 0.0f, 1.2f);
        }
    }

    @Override
    public void onDrawFrame(int time) {
        // the background is not drawn once the last segment has ended
        BackgroundFilter backgroundFilter = null;
        // The filter is cleared only for the super call and then restored, so the next looping
        // pass draws the background again.
        if (time >= 3333) {
            backgroundFilter = this.filter;
            this.filter = null;
        }
        super.onDrawFrame(time);
        if (backgroundFilter != null) {
            this.filter = backgroundFilter;
        }
    }

    @Override
    protected boolean isLooping() {
        return true;
    }

}
