/*
 * Builds, for a layer position pos, a motion sequence for an image theme: an entry action, an
 * optional plain hold, then an exit action, returned as a list of ThemeAction. createActions
 * resets the inherited mainDuration field on each call and sizes every MoveAction with the
 * inherited width and height. Positions 0 to 3 rotate around the Z axis with mirrored shift and
 * tilt values, and any other position falls back to a non-rotating pair of effects. The remaining
 * overrides report a fixed total duration, a layer count, timeline use and single-layer mode, and
 * onDestroy also releases timeTheme.
 */
package app.theme.flip;

import app.theme.ThemeBase;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.BlurConfig;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ScaleFadeConfig;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ShiftConfig;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SlideConfig;

import java.util.ArrayList;

import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION.Z_ANXIS;

public class FlipRotateAction extends ThemeBase {

    @Override
    protected ArrayList<ThemeAction> createActions(int pos, long realDuration) {
        // Each branch appends the entry first, the optional hold second and the exit last.
        ArrayList<ThemeAction> actions = new ArrayList<>();
        // Reset on every call, so the hold and exit lengths below always derive from 2240 whatever
        // an earlier call did.
        mainDuration = 2240;
        switch (pos) {
            case 0: {
                // The entry length comes from the literal 2240, the same value as mainDuration, so
                // entry and exit share one base length.
                MoveAction moveAction = new MoveAction(frameOf(2240, 37, 56), width, height, true).withEffect(new BlurConfig(true, false, false, false));
                actions.add(moveAction.rotateAround(Z_ANXIS).shiftX(-10).shiftY(0).scale(0.9f, 0.9f)
                        .setTiltX(0.5f).setTiltY(-0.3f).build());
                // A hold is added only when the slot is longer than mainDuration; realDuration
                // 3000 gives a 760-long MoveAction with no effect, while 2240 or less adds nothing
                // and the entry runs straight into the exit.
                if (realDuration > mainDuration) {
                    actions.add(new MoveAction((int) (realDuration - mainDuration), width, height, true).build());
                }
                // The exit's Y shift and tilts are swapped and sign-flipped against the entry
                // (shiftY 10 and tilts -0.3/0.5 against 0.5/-0.3).
                actions.add(new MoveAction(frameOf(mainDuration, 19, 56), width, height, true).withEffect(new SlideConfig(true, false, false, false))
                        .rotateAround(Z_ANXIS).shiftX(0).scale(0.9f, 0.9f).shiftY(10).setTiltX(-0.3f).setTiltY(0.5f).build());
            }
            break;
            case 1: {
                MoveAction move = new MoveAction(frameOf(2240, 37, 56), width, height, true).withEffect(new BlurConfig(true, false, false, false));
                // Mirror of position 0: shiftX and both tilts change sign, and the exit below
                // flips its shiftY to -10.
                actions.add(move.rotateAround(Z_ANXIS).shiftX(10).shiftY(0).scale(0.9f, 0.9f)
                        .setTiltX(-0.5f).setTiltY(0.3f).build());
                if (realDuration > mainDuration) {
                    actions.add(new MoveAction((int) (realDuration - mainDuration), width, height, true).build());
                }
                actions.add(new MoveAction(frameOf(mainDuration, 19, 56), width, height, true).withEffect(new SlideConfig(true, false, false, false))
                        .rotateAround(Z_ANXIS).shiftX(0).scale(0.9f, 0.9f).shiftY(-10).setTiltX(0.3f).setTiltY(-0.5f).build());
            }
            break;
            case 2: {
                MoveAction move = new MoveAction(frameOf(2240, 37, 56), width, height, true).withEffect(new BlurConfig(true, false, false, false));
                // Uses a fixed Z rotation from -5 to 0 in place of rotateAround, with the same
                // tilt pair as position 0.
                actions.add(move.rotateBy(Z_ANXIS, -5, 0).scale(0.9f, 0.9f)
                        .setTiltX(0.5f).setTiltY(-0.3f).build());
                if (realDuration > mainDuration) {
                    actions.add(new MoveAction((int) (realDuration - mainDuration), width, height, true).build());
                }
                // Stacks a second scale-fade effect on the slide and limits rotation with
                // setRotationRange(0, 0, 0, 10).
                actions.add(new MoveAction(frameOf(mainDuration, 19, 56), width, height, true).withEffect(new SlideConfig(true, false, false, false)).withSecondEffect(new ScaleFadeConfig(false, false, false, true))
                        .rotateAround(Z_ANXIS).setRotationRange(0, 0, 0, 10).scale(0.9f, 0.9f).setTiltX(-0.3f).setTiltY(0.5f).build());
            }
            break;
            case 3: {
                // The entry pairs blur with a second shift effect and a rotation range of (0, 10,
                // 0, 0), the counterpart of position 2's exit range.
                MoveAction move = new MoveAction(frameOf(2240, 37, 56), width, height, true).withEffect(new BlurConfig(true, false, false, false)).withSecondEffect(new ShiftConfig(false, false, false, true));
                actions.add(move.rotateAround(Z_ANXIS).setRotationRange(0, 10, 0, 0).scale(0.9f, 0.9f)
                        .setTiltX(-0.5f).setTiltY(0.3f).build());
                if (realDuration > mainDuration) {
                    actions.add(new MoveAction((int) (realDuration - mainDuration), width, height, true).build());
                }
                // The exit rotates from 0 to -5, the reverse of position 2's entry.
                actions.add(new MoveAction(frameOf(mainDuration, 19, 56), width, height, true).withEffect(new SlideConfig(true, false, false, false))
                        .rotateBy(Z_ANXIS, 0, -5).scale(0.9f, 0.9f).setTiltX(0.3f).setTiltY(-0.5f).build());
            }
            break;
            default: {
                // For any pos outside 0 to 3: no rotation, scale (1.2, 0.9) with full X tilt on
                // entry, then (0.9, 1.2) with full negative Y tilt on exit.
                actions.add(new MoveAction(frameOf(2240, 37, 56), width, height, true).withEffect(new ShiftConfig(true, true, false, false))
                        .scale(1.2f, 0.9f).setTiltX(1.0f).build());
                if (realDuration > mainDuration) {
                    actions.add(new MoveAction((int) (realDuration - mainDuration), width, height, true).build());
                }
                actions.add(new MoveAction(frameOf(mainDuration, 19, 56), width, height, true).withEffect(new ScaleFadeConfig(true, true, false, false))
                        .scale(0.9f, 1.2f).setTiltY(-1.0f).build());
            }
            break;
        }
        return actions;
    }

    @Override
    protected int getDuration() {
        // 11200 is five times the 2240 mainDuration, and getLayerCount below also returns 5.
        return 11200;
    }

    @Override
    protected boolean usesTimeline() {
        return true;
    }

    @Override
    protected void applyWidgetTimeline(int pos, WidgetTimeline timeline) {
    }

    @Override
    protected int getLayerCount() {
        return 5;
    }

    @Override
    protected TimeRange getTimeRange(int pos) {
        return null;
    }

    @Override
    public boolean isSingleLayer() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timeTheme may be null, so it is destroyed only when present, after the base cleanup.
        if (timeTheme != null) {
            timeTheme.onDestroy();
        }
    }
}
