/*
 * Timing base for themes built from groups of eight photos. Each group lasts 9065 ms: five 1333 ms
 * segments followed by three 800 ms ones. createActions gives every photo index a zoom sequence
 * sized to its segment. It writes that size to the inherited segmentDuration field before the
 * later moves read it.
 */
package app.theme.scene;

import app.theme.ThemeBase;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ZoomInCurve;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ZoomOutCurve;

import java.util.ArrayList;

public abstract class BaseThemeScene extends ThemeBase {

    @Override
    protected int getPhotoCount() {
        // 1600 / 200 = 8, the group size that createActions reduces each index by.
        return 1600 / 200;
    }

    @Override
    protected int getTotalDuration() {
        // The segments add up to this: 5 × 1333 + 3 × 800 = 6665 + 2400 = 9065.
        return 9065;
    }

    @Override
    protected boolean usesMoveActions() {
        return true;
    }

    @Override
    public boolean hasDecorations() {
        return true;
    }

    @Override
    protected ArrayList<ThemeAction> createActions(int index, long duration) {
        ArrayList<ThemeAction> list = new ArrayList<>();
        // Indices 0–4 of each group of eight take the long segment and 5–7 the short one; index 13
        // gives 13 % 8 = 5, a short segment.
        if (index % 8 < 5) {
            segmentDuration = 1333;
            list.add(new MoveAction(durationPart(1333, 5, 40), width, height, true).curve(new ZoomInCurve(false, true, false, false)).scale(1.0f, 1.1f).build());
            list.add(new MoveAction(durationPart(segmentDuration, 5, 40), width, height, true).curve(new ZoomOutCurve(false, true, false, false)).scale(1.1f, 1.0f).build());
            list.add(new MoveAction(1333 - durationPart(segmentDuration, 10, 40), width, height, true).build());
            // Any time left beyond the segment becomes a plain trailing move; for example, a 2000
            // ms item gets 2000 - 1333 = 667 ms.
            if (duration > segmentDuration) {
                list.add(new MoveAction((int) (duration - segmentDuration), width, height, true).build());
            }
        } else {
            segmentDuration = 800;
            list.add(new MoveAction(durationPart(segmentDuration, 7, 24), width, height, true).curve(new ZoomOutCurve(false, true, false, false)).scale(1.1f, 1.0f).build());
            list.add(new MoveAction(800 - durationPart(segmentDuration, 7, 24), width, height, true).build());
            if (duration > segmentDuration) {
                list.add(new MoveAction((int) (duration - segmentDuration), width, height, true).build());
            }
        }
        return list;
    }

    @Override
    protected void configureWidget(int index, WidgetTimeline widget) {
    }

}
