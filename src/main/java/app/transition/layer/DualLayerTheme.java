/*
 * Stores the frame index passed to drawLayer and lets each per-item action draw one of two
 * inherited filters at that frame. createAction gives every item a SideLayerAction keyed by its
 * index. Index 0 draws the first filter and any other index draws the second. drawLayer has to run
 * before drawWiget for the stored index to be current.
 */
package app.transition.layer;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.filter.MatrixFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ItemAction;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetItemAction;

import java.util.List;

import kotlin.collections.q_2;

import app.theme.ClipBase;

public final class DualLayerTheme extends ClipBase {
    /**
     * Written by drawLayer and read back through getFrameIndex by every SideLayerAction; it is 0
     * until drawLayer is first called.
     */
    private int frameIndex;

    @Override
    public int getFrameCount() {
        return 1;
    }

    @Override
    public void drawLayer(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    @Override
    public void onIndexChanged(int index) {
    }

    public final int getFrameIndex() {
        return this.frameIndex;
    }

    @Override
    protected List<TimeRange> getClipRanges() {
        // Two ranges, which matches the two filter slots the actions pick between.
        return q_2.l(TimeRange.Companion.create(), TimeRange.Companion.create());
    }

    @Override
    public ItemAction createAction(MediaItem mediaItem, int index, int width, int height) {
        return new SideLayerAction(index);
    }

    public final class SideLayerAction extends WidgetItemAction {
        private final int layerIndex;

        public SideLayerAction(int layerIndex) {
            this.layerIndex = layerIndex;
        }

        @Override
        public void drawWiget() {
            super.drawWiget();
            List<MatrixFilter> list = DualLayerTheme.this.filters;
            if (list != null) {
                DualLayerTheme dualLayerTheme = DualLayerTheme.this;
                // Only index 0 maps to the first filter; every other index, negatives included,
                // uses the second, so the list needs at least two entries for those.
                if (this.layerIndex == 0) {
                    MatrixFilter matrixFilter = list.get(0);
                    if (matrixFilter != null) {
                        matrixFilter.drawFrame(dualLayerTheme.getFrameIndex());
                        return;
                    }
                    return;
                }
                MatrixFilter matrixFilter2 = list.get(1);
                if (matrixFilter2 != null) {
                    matrixFilter2.drawFrame(dualLayerTheme.getFrameIndex());
                }
            }
        }
    }
}
