/*
 * Supplies a theme whose widgets each get a chain of three MoveActions, a time window inside a
 * 15000 total, and enter and exit animations plus a layout. All three per-index hooks take the
 * same widget index. createActions folds that index modulo getActionCount, while getTimeRange and
 * setupTimeline match only indexes 0 to 4 exactly, returning null or leaving the timeline
 * untouched for any other index.
 */
package app.effects2;

import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TiltAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SwingAction;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;

import java.util.ArrayList;

import app.theme.ThemeBase;

public class ActionSequenceTheme extends ThemeBase {
    @Override
    protected int getTotalDuration() {
        // Equals the end of the last window in getTimeRange (index 4 ends at 15000L), so the
        // windows reach exactly to the total.
        return 15000;
    }

    @Override
    protected int getActionCount() {
        return 5;
    }

    @Override
    protected ArrayList<ThemeAction> createActions(int index, long totalDuration) {
        ArrayList<ThemeAction> arrayList = new ArrayList<>();
        // Each chain holds three steps, so each step gets a third, and the integer cast drops any
        // remainder, e.g. 15000 gives 5000 per step and 10001 gives 3333.
        int duration = (int) (totalDuration / 3);
        // Folds any index onto slots 0 to 4, e.g. index 7 reuses slot 2's chain. A negative index
        // not divisible by five leaves a negative remainder, which matches no branch and yields an
        // empty list.
        int slot = index % getActionCount();
        if (slot != 0) {
            if (slot == 1) {
                arrayList.add(new MoveAction(duration, this.width, this.height, true).translate(-0.6f, -0.2f, 0.0f, 0.0f).scale(1.2f, 1.2f).build());
                arrayList.add(new MoveAction(duration, this.width, this.height, true).scale(1.2f, 1.4f).build());
                arrayList.add(new MoveAction(duration, this.width, this.height, true).rotate(ROTATION.Z_ANXIS, 0.0f, 90.0f).setMotion(new TiltAction(true, false, false)).scale(1.2f, 1.8f).build());
            } else if (slot != 2) {
                if (slot != 3) {
                    if (slot == 4) {
                        arrayList.add(new MoveAction(duration, this.width, this.height, true).scale(1.2f, 1.2f).setMotion(new SwingAction(true, false, false)).translate(-1.5f, 0.0f, 0.0f, 0.0f).build());
                        // Here and in slots 0 and 2, one step is 100 shorter and another 100
                        // longer, so the chain still sums to three times duration, e.g. 5000 +
                        // 4900 + 5100 = 15000.
                        arrayList.add(new MoveAction(duration - 100, this.width, this.height, true).scale(1.2f, 1.4f).build());
                        arrayList.add(new MoveAction(duration + 100, this.width, this.height, true).scale(1.0f, 2.8f).build());
                    }
                } else {
                    arrayList.add(new MoveAction(duration, this.width, this.height, true).scale(1.4f, 1.4f).offset(0.0f, 2.0f).setMotion(new SwingAction(true, false, false)).rotate(ROTATION.Z_ANXIS, -10.0f, 0.0f).build());
                    arrayList.add(new MoveAction(duration, this.width, this.height, true).scale(1.4f, 1.2f).build());
                    arrayList.add(new MoveAction(duration, this.width, this.height, true).setMotion(new TiltAction(true, false, false)).translate(0.0f, 0.0f, 1.5f, 0.0f).build());
                }
            } else {
                arrayList.add(new MoveAction(duration, this.width, this.height, true).scale(1.0f, 1.5f).setMotion(new TiltAction(true, false, false)).build());
                arrayList.add(new MoveAction(duration + 100, this.width, this.height, true).rotate(ROTATION.Z_ANXIS, 0.0f, 5.0f).scale(1.5f, 1.4f).build());
                arrayList.add(new MoveAction(duration - 100, this.width, this.height, true).offset(-1.0f, 1.0f).rotate(ROTATION.Z_ANXIS, 0.0f, 30.0f).setMotion(new TiltAction(true, false, false)).build());
            }
        } else {
            // Slot 0 is the only chain that uses wave and a SwingAction built with (false, true,
            // false); every other motion in this method passes (true, false, false).
            arrayList.add(new MoveAction(duration, this.width, this.height, true).wave(20.0f, 10.0f).scale(2.0f, 1.0f).setMotion(new SwingAction(false, true, false)).build());
            arrayList.add(new MoveAction(duration + 100, this.width, this.height, true).scale(1.0f, 1.5f).build());
            arrayList.add(new MoveAction(duration - 100, this.width, this.height, true).setMotion(new TiltAction(true, false, false)).translate(0.0f, 0.0f, 1.5f, 0.5f).build());
        }
        return arrayList;
    }

    @Override
    protected TimeRange getTimeRange(int index) {
        // Windows for indexes 1 to 4 are consecutive 3000-wide spans from 3000L to 15000L. Index
        // 0's span runs from 0L to 6000L, so it overlaps index 1, and index 0 alone uses 2000
        // instead of 1000 for the first three arguments.
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        return index != 4 ? null : new TimeRange(1000, 1000, 1000, 12000L, 15000L);
                    }
                    return new TimeRange(1000, 1000, 1000, 9000L, 12000L);
                }
                return new TimeRange(1000, 1000, 1000, 6000L, 9000L);
            }
            return new TimeRange(1000, 1000, 1000, 3000L, 6000L);
        }
        return new TimeRange(2000, 2000, 2000, 0L, 6000L);
    }

    @Override
    protected void setupTimeline(int index, WidgetTimeline widgetTimeline) {
        // A third of the widget's own timeline duration, e.g. 3000 gives 1000. Index 0 ignores
        // this value and builds its fades with the no-argument MoveAction constructor instead.
        int actionDuration = (int) (widgetTimeline.getTimeInfo().getDuration() / 3);
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        if (index == 4) {
                            widgetTimeline.setEnterAction(new MoveAction(actionDuration).alpha(0.0f, 1.0f));
                            widgetTimeline.setExitAction(new MoveAction(actionDuration).alpha(1.0f, 0.0f));
                            widgetTimeline.setLayout(0.0f, 0.85f, 0.7f);
                            return;
                        }
                        return;
                    }
                    // Index 3 alone grows in from scale 0.01 around pivot (0, 0.8) instead of
                    // fading in, and it takes its own layout. Indexes 0, 1, 2 and 4 all share the
                    // same alpha fades and the layout (0, 0.85, 0.7).
                    widgetTimeline.setEnterAction(new MoveAction(actionDuration).scale(0.01f, 1.0f).pivotX(0.0f).pivotY(0.8f));
                    widgetTimeline.setExitAction(new MoveAction(actionDuration).alpha(1.0f, 0.0f));
                    widgetTimeline.setLayout(0.0f, 0.8f, 1.2f);
                    return;
                }
                widgetTimeline.setEnterAction(new MoveAction(actionDuration).alpha(0.0f, 1.0f));
                widgetTimeline.setExitAction(new MoveAction(actionDuration).alpha(1.0f, 0.0f));
                widgetTimeline.setLayout(0.0f, 0.85f, 0.7f);
                return;
            }
            widgetTimeline.setEnterAction(new MoveAction(actionDuration).alpha(0.0f, 1.0f));
            widgetTimeline.setExitAction(new MoveAction(actionDuration).alpha(1.0f, 0.0f));
            widgetTimeline.setLayout(0.0f, 0.85f, 0.7f);
            return;
        }
        widgetTimeline.setEnterAction(new MoveAction().alpha(0.0f, 1.0f));
        widgetTimeline.setExitAction(new MoveAction().alpha(1.0f, 0.0f));
        widgetTimeline.setLayout(0.0f, 0.85f, 0.7f);
    }

    @Override
    public void prepare(int index) {
        super.prepare(index);
    }
}
