/*
 * Defines a theme whose total duration is 15000, built from five repeating motion patterns and
 * eight overlay widgets. createActions turns a frame index into three chained MoveAction segments
 * that split the frame's duration. initWidgets registers the widgets with their time windows and
 * bitmaps, and setupTimeline gives each widget index its enter and exit animation and its
 * placement. The widget windows end at 15000, matching getTotalDuration, and setupTimeline handles
 * indices 0 through 7, the same number of widgets that initWidgets adds.
 */
package app.particle.effects;

import android.graphics.Bitmap;

import app.theme.ThemeBase;

import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SwingAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TiltAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;

import java.util.ArrayList;
import java.util.List;

public class ThemeMoveTemplate extends ThemeBase {

    @Override
    protected int getTotalDuration() {
        return 15000;
    }

    @Override
    protected int getFrameCount() {
        // Five patterns; createActions uses this count as the modulus when it picks a pattern.
        return 5;
    }

    /**
     * Adds exactly three actions for any non-negative frameIndex. Each action is built from the
     * inherited width and height and finished with build().
     */
    @Override
    protected ArrayList<ThemeAction> createActions(int frameIndex, long duration) {
        ArrayList<ThemeAction> actions = new ArrayList<>();

        // Integer division splits the duration into three parts and drops the remainder, so both
        // 3000 and 3002 give 1000. Where a pattern uses +100 and -100, that pair still adds up to
        // two parts: 1000, 1100 and 900 total 3000.
        int perPartDuration = (int) (duration / 3L);
        // Patterns repeat every five frames, so frame 7 uses case 2. A negative frameIndex leaves
        // a negative remainder that matches no case, so an empty list is returned.
        int n = frameIndex % getFrameCount();
        switch (n) {
            case 0: {
                // Pattern 0 is a scaled swing, then a longer scale-only segment, then a shorter
                // tilted segment with a translation.
                actions.add(new MoveAction(perPartDuration, width, height, true)
                    .setSwing(20F, 10F)
                    .scale(2.0F, 1.0F)
                    .setEffect(new SwingAction(false, true, false))
                    .build());
                actions.add(new MoveAction(perPartDuration + 100, width, height, true)
                    .scale(1.0F, 1.5F)
                    .build());
                actions.add(new MoveAction(perPartDuration - 100, width, height, true)
                    .setEffect(new TiltAction(true, false, false))
                    .translate(0.0F, 0.0F, -1.5F, 0.0F)
                    .build());
                break;
            }
            case 1: {
                // Pattern 1 has three equal parts. The last one rotates about the Z axis from 0 to
                // 30 around anchor (1, 1) and adds a tilt.
                actions.add(new MoveAction(perPartDuration, width, height, true)
                    .translate(0.6F, 0.0F, 0.0F, 0.0F)
                    .scale(1.2F, 1.2F)
                    .build());
                actions.add(new MoveAction(perPartDuration, width, height, true)
                    .scale(1.2F, 1.4F)
                    .build());
                actions.add(new MoveAction(perPartDuration, width, height, true)
                    .setAnchor(1.0F, 1.0F)
                    .rotate(ROTATION.Z_ANXIS, 0.0F, 30.0F)
                    .setEffect(new TiltAction(true, false, false))
                    .build());
                break;
            }
            case 2: {
                // Pattern 2 ends in a Z rotation from 0 to 90 over its last part, which is 100
                // shorter.
                actions.add(new MoveAction(perPartDuration, width, height, true)
                    .scale(1.0F, 1.5F)
                    .setEffect(new TiltAction(true, false, false))
                    .build());
                actions.add(new MoveAction(perPartDuration + 100, width, height, true)
                    .rotate(ROTATION.Z_ANXIS, 0.0F, 5.0F)
                    .scale(1.5F, 1.4F)
                    .build());
                actions.add(new MoveAction(perPartDuration - 100, width, height, true)
                    .rotate(ROTATION.Z_ANXIS, 0.0F, 90.0F)
                    .setEffect(new TiltAction(true, false, false))
                    .scale(1.2F, 1.8F)
                    .build());
                break;
            }
            case 3: {
                // Pattern 3 starts with a Z rotation from -10 to 0, anchored at (0, 2) with a
                // swing.
                actions.add(new MoveAction(perPartDuration, width, height, true)
                    .scale(1.4F, 1.4F)
                    .setAnchor(0.0F, 2.0F)
                    .setEffect(new SwingAction(true, false, false))
                    .rotate(ROTATION.Z_ANXIS, -10.0F, 0.0F)
                    .build());
                actions.add(new MoveAction(perPartDuration, width, height, true)
                    .scale(1.4F, 1.2F)
                    .build());
                actions.add(new MoveAction(perPartDuration, width, height, true)
                    .setEffect(new TiltAction(true, false, false))
                    .translate(0.0F, 0.0F, 0.0F, 1.5F)
                    .build());
                break;
            }
            case 4: {
                // Pattern 4 ends with its longest part, a scale from 1.0 to 2.8.
                actions.add(new MoveAction(perPartDuration, width, height, true)
                    .scale(1.2F, 1.2F)
                    .setEffect(new SwingAction(true, false, false))
                    .translate(0.0F, -0.3F, 0.0F, 0.0F)
                    .build());
                actions.add(new MoveAction(perPartDuration - 100, width, height, true)
                    .scale(1.2F, 1.4F)
                    .build());
                actions.add(new MoveAction(perPartDuration + 100, width, height, true)
                    .scale(1.0F, 2.8F)
                    .build());
                break;
            }
        }
        return actions;
    }

    /**
     * No widget is served by index here; every call returns null.
     */
    @Override
    protected TimeRange getWidget(int index) {
        return null;
    }

    /**
     * Requires at least six bitmaps, because indices 0 through 5 are read. With a shorter list,
     * get throws IndexOutOfBoundsException, and any widgets added before the failing get stay
     * registered.
     */
    @Override
    protected boolean initWidgets(List<Bitmap> bitmaps) {

        // Five back-to-back windows, each 3000 long, cover 0 to 15000, one for each of bitmaps 1
        // to 5.
        TimeRange tr = new TimeRange(1000, 1000, 1000, 0L, 3000L);
        tr.setBitmap(bitmaps.get(1)); addWidget(tr);
        tr = new TimeRange(1000, 1000, 1000, 3000L, 6000L);
        tr.setBitmap(bitmaps.get(2)); addWidget(tr);
        tr = new TimeRange(1000, 1000, 1000, 6000L, 9000L);
        tr.setBitmap(bitmaps.get(3)); addWidget(tr);
        tr = new TimeRange(1000, 1000, 1000, 9000L, 12000L);
        tr.setBitmap(bitmaps.get(4)); addWidget(tr);
        tr = new TimeRange(1000, 1000, 1000, 12000L, 15000L);
        tr.setBitmap(bitmaps.get(5)); addWidget(tr);

        // Three more windows, 0–6000, 6000–9000 and 9000–15000, all show bitmap 0 and together
        // also span the full 15000.
        tr = new TimeRange(2000, 2000, 2000, 0L, 6000L);
        tr.setBitmap(bitmaps.get(0)); addWidget(tr);
        tr = new TimeRange(2000, 2000, 2000, 6000L, 9000L);
        tr.setBitmap(bitmaps.get(0)); addWidget(tr);
        tr = new TimeRange(2000, 2000, 2000, 9000L, 15000L);
        tr.setBitmap(bitmaps.get(0)); addWidget(tr);
        return true;
    }

    @Override
    protected void setupTimeline(int index, WidgetTimeline timeline) {
        // The animator is reset first so the actions set below start from a reset state. An index
        // outside 0 to 7 gets only this reset.
        timeline.getAnimator().reset();
        switch (index) {
            // Indices 0, 1, 3 and 4 have identical settings: the enter action scales from 0.01 to
            // 1 and ends at y 0.8, and the exit action scales to 0.001 starting from y 0.8.
            case 0: {
                timeline.setEnterAction(new MoveAction()
                    .scale(0.01F, 1.0F)
                    .setX(0F)
                    .setEndY(0.8F));
                timeline.setExitAction(new MoveAction()
                    .scale(1.0F, 0.001F)
                    .setX(0F)
                    .setStartY(0.8F));
                timeline.setPlacement(0.0F, 0.8F, 2.0F);
                break;
            }
            case 1: {
                timeline.setEnterAction(new MoveAction()
                    .scale(0.01F, 1.0F)
                    .setX(0F)
                    .setEndY(0.8F));
                timeline.setExitAction(new MoveAction()
                    .scale(1.0F, 0.001F)
                    .setX(0F)
                    .setStartY(0.8F));
                timeline.setPlacement(0.0F, 0.8F, 2.0F);
                break;
            }
            // Index 2 matches the others except that both actions and the placement use y 0.0
            // instead of 0.8.
            case 2: {
                timeline.setEnterAction(new MoveAction()
                    .scale(0.01F, 1.0F)
                    .setX(0F)
                    .setEndY(0.0F));
                timeline.setExitAction(new MoveAction()
                    .scale(1.0F, 0.001F)
                    .setX(0F)
                    .setStartY(0.0F));
                timeline.setPlacement(0.0F, 0.0F, 2.0F);
                break;
            }
            case 3: {
                timeline.setEnterAction(new MoveAction()
                    .scale(0.01F, 1.0F)
                    .setX(0F)
                    .setEndY(0.8F));
                timeline.setExitAction(new MoveAction()
                    .scale(1.0F, 0.001F)
                    .setX(0F)
                    .setStartY(0.8F));
                timeline.setPlacement(0.0F, 0.8F, 2.0F);
                break;
            }
            case 4: {
                timeline.setEnterAction(new MoveAction()
                    .scale(0.01F, 1.0F)
                    .setX(0F)
                    .setEndY(0.8F));
                timeline.setExitAction(new MoveAction()
                    .scale(1.0F, 0.001F)
                    .setX(0F)
                    .setStartY(0.8F));
                timeline.setPlacement(0.0F, 0.8F, 2.0F);
                break;
            }
            // Indices 5 to 7 fade alpha from 0 to 1 on entry and back to 0 on exit, and differ
            // only in placement.
            case 5: {
                timeline.setEnterAction(new MoveAction()
                    .alpha(0F, 1.0F));
                timeline.setExitAction(new MoveAction()
                    .alpha(1.0F, 0F));
                timeline.setPlacement(0.0F, 1.2F, 0.4F);
                break;
            }
            case 6: {
                timeline.setEnterAction(new MoveAction()
                    .alpha(0F, 1.0F));
                timeline.setExitAction(new MoveAction()
                    .alpha(1.0F, 0F));
                timeline.setPlacement(0.2F, -0.2F, 0.4F);
                break;
            }
            case 7: {
                timeline.setEnterAction(new MoveAction()
                    .alpha(0F, 1.0F));
                timeline.setExitAction(new MoveAction()
                    .alpha(1.0F, 0F));
                timeline.setPlacement(0.6F, 0.4F, 0.4F);
                break;
            }
        }
    }

    /**
     * Adds nothing to the inherited behaviour; it only forwards the index to super.
     */
    @Override
    public void onFrameChanged(int index) {
        super.onFrameChanged(index);
    }
}
