/*
 * Drives a frame-based theme in which each item index maps onto one MatrixFilter that carries a
 * particle animation. createItems sizes the timeline list from getFrameCount(), and
 * createClipAction gives each clip a FrameAction bound to its index. drawFilters records the
 * current progress and, once per change of currentIndex, resets that filter's time range to start
 * at the given progress and span the particle file's duration. FrameAction then draws its filter
 * with the recorded progress, so drawFilters has to run before the action draws in a frame for it
 * to see the current value.
 */
package app.theme;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.filter.MatrixFilter;
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetAction;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGLayer;

public abstract class ParticleTheme extends ThemeClipBase {
    private boolean playing;

    /**
     * Starts at -1 so the first ready drawFilters call with any currentIndex counts as a change.
     */
    private int lastIndex = -1;

    private int progress;

    public final int getProgress() {
        return progress;
    }

    public boolean isReady() {
        return playing;
    }

    @Override
    protected List<TimeRange> createItems() {
        // One empty range per frame, so a filter list built from these ranges has one entry per
        // frame.
        List<TimeRange> ranges = new ArrayList<>();
        int frameCount = getFrameCount();
        for (int i = 0; i < frameCount; i++) {
            ranges.add(TimeRange.Companion.create());
        }
        return ranges;
    }

    @Override
    public ThemeAction2 createClipAction(MediaItem mediaItem, int index, int defaultTransitionDurationMs, int width) {
        return new FrameAction(index);
    }

    public final class FrameAction extends WidgetAction {
        private final int index;

        public FrameAction(int index) {
            this.index = index;
        }

        @Override
        public void drawWiget() {
            super.drawWiget();
            if (filters == null || filters.isEmpty()) {
                return;
            }
            // Wraps the clip index onto the filter list: index 5 with 3 filters draws filter 2.
            MatrixFilter filter = filters.get(index % filters.size());
            if (filter != null) {
                filter.drawFrame(getProgress());
            }
        }
    }

    @Override
    public void drawFilters(int index) {
        if (isReady()) {
            // restart the filter's time range once whenever the current item changes
            if (lastIndex != currentIndex && currentIndex % getFrameCount() < this.filters.size()) {
                if (filters != null) {
                    MatrixFilter filter = filters.get(currentIndex % getFrameCount());
                    if (filter != null) {
                        // The range starts at the passed progress: progress 1200 with a particle
                        // length of 3000 gives 1200 to 4200, and with no particle the range is
                        // empty.
                        long duration = index;
                        PAGNoBgParticle sticker = filter.getParticle();
                        if (sticker != null) {
                            PAGLayer particle = sticker.getPagFile();
                            // A missing PAG layer counts as zero length.
                            long duration1 = particle != null ? particle.duration() : 0;
                            filter.setTimeRange(duration, duration + duration1);
                        } else {
                            filter.setTimeRange(duration, duration);
                        }
                    }
                }
                lastIndex = currentIndex;
            }
        }
        // Stored outside the ready check, so getProgress reflects the last call whether or not the
        // filter range was reset.
        progress = index;
    }

    @Override
    public void onFrame(int index) {

    }
}
