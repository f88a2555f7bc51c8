/*
 * Supplies 18 looping widget motions, each built for a given time span as a list of MoveAction
 * segments or taken from ActionFactory. buildActions picks a motion by action modulo actionCount
 * and sets the inherited actionDuration, which is 600 ms unless the case changes it. Most motions
 * split that duration into an entry segment and an exit segment, with a plain hold segment between
 * them that takes up the rest of timeArea. The small ease helpers wrap EaseCurve so that they can
 * be passed as method references to EaseAction and CustomInterpolatorAction.
 */
package app.theme3;

import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ActionBlurType;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.BlurAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.CustomInterpolatorAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EaseAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EaseCurve;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.FlipAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ShakeAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SwingAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TiltAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.ArrayList;

import app.theme.ThemeBase;

public class ActionTheme extends ThemeBase {

    /**
     * Float-to-float wrappers over EaseCurve, used as method references in cases 6, 10, 11 and 14.
     */
    private static float easeInOutValue(float progress) {
        return EaseCurve.easeInOut(progress);
    }

    private static float easeOutValue(float progress) {
        return EaseCurve.easeOut(progress);
    }

    private static float easeInValue(float progress) {
        return EaseCurve.easeIn(progress);
    }

    /**
     * The cast to float gives this helper the same method-reference shape as the other three.
     */
    private static float elasticValue(float progress) {
        return (float) EaseCurve.elastic(progress);
    }

    @Override
    protected int actionCount() {
        // This is the modulus in buildActions, so it must equal the number of cases there; e.g.
        // action 20 picks case 2.
        return 18;
    }

    @Override
    protected TimeRange createDetail(int duration) {
        return null;
    }

    @Override
    protected void applyTo(int action, WidgetTimeline detail) {
    }

    @Override
    protected boolean hasBlur() {
        return true;
    }

    @Override
    public boolean isLooping() {
        return true;
    }

    @Override
    protected ArrayList<ThemeAction> buildActions(int action, long timeArea) {
        ArrayList<ThemeAction> actions = new ArrayList<>();
        // Reset on every call, because cases 1, 2, 3, 9, 10, 11 and 17 change this shared field;
        // without the reset the next build would inherit their value.
        actionDuration = 600;
        // When timeArea is greater than the case's threshold, the segment lengths add up to
        // timeArea. When it is not, the hold is left out and the list lasts only the entry plus
        // the exit. A negative action leaves a negative remainder, matches no case and returns an
        // empty list.
        switch (action % actionCount()) {
            case 0:
                // Case 0: a 600 ms entry that rotates about Z from 90 to 0 while sliding in from
                // -0.3, then a hold of timeArea - 600; it has no exit segment.
                actions.add(new MoveAction(actionDuration, width, height, true)
                        .setInterpolator(new FlipAction(true, false, true))
                        .setRotation(AnimateInfo.ROTATION.Z_ANXIS_RE, 90, 0)
                        .setTranslate(-0.3f, 0, 0, 0).build());
                if (timeArea > actionDuration) {
                    actions.add(new MoveAction((int)(timeArea - actionDuration), width, height, true).build());
                }
                break;
            case 1:
                // Case 1 mirrors case 0, with the opposite rotation axis and +0.3 of translate.
                // Setting actionDuration to 400 makes the hold timeArea - 400.
                actionDuration = 400;
                actions.add(new MoveAction(400, width, height, true)
                        .setInterpolator(new SwingAction(true, false, true))
                        .setRotation(AnimateInfo.ROTATION.Z_ANXIS, 90, 0)
                        .setTranslate(0.3f, 0, 0, 0).build());
                if (timeArea > actionDuration) {
                    actions.add(new MoveAction((int)(timeArea - actionDuration), width, height, true).build());
                }
                break;
            case 2:
                actionDuration = 1200;
                // Case 2 splits 1200 ms into a 360 ms flip entry and an 840 ms shaking exit whose
                // blur goes from 0 to 20. The hold is added between them, so a timeArea of 3000
                // gives 360 + 1800 + 840.
                actions.add(new MoveAction((int) (actionDuration * 0.3f), width, height, true)
                        .setInterpolator(new FlipAction(true, false, true))
                        .setRotation(AnimateInfo.ROTATION.Z_ANXIS_RE, 90, 0)
                        .setTranslate(-0.3f, 0, 0, 0).build());
                if (timeArea > actionDuration) {
                    actions.add(new MoveAction((int)(timeArea - actionDuration), width, height, true).build());
                }
                actions.add(new MoveAction((int) (actionDuration * 0.7f), width, height, true)
                        .setInterpolator(new ShakeAction(5, true, false, true))
                        .setBlur(ActionBlurType.MOVE_BLUR, 0, 20)
                        .setTranslate(0, 0, 0, 2).build());
                break;
            case 3:
                actionDuration = 1200;
                // Case 3: a 600 ms entry that slides in from -2 while the blur falls from 20 to 0,
                // a hold, then a 600 ms exit that tilts from 0 to -90.
                actions.add(new MoveAction((int) (actionDuration * 0.5f), width, height, true).setInterpolator(new BlurAction(5, true, false, false)).setBlur(ActionBlurType.MOVE_BLUR, 20, 0).setTranslate(0, -2, 0, 0).build());
                if (timeArea > actionDuration) {
                    actions.add(new MoveAction((int) (timeArea - actionDuration), width, height, true).build());
                }
                actions.add(new MoveAction((int) (actionDuration * 0.5f), width, height, true).setInterpolator(new TiltAction(false, false, true)).setRotation(AnimateInfo.ROTATION.Z_ANXIS, 0, -90).build());
                break;
            case 4:
                // Case 4: a 360 ms entry at scale 1.6 that rotates from 90 to 0, a hold, then a
                // 240 ms exit that scales from 1.6 to 1 while the radius grows from 0 to 6; 360 +
                // 240 makes up the 600 ms base.
                actions.add(new MoveAction((int) (actionDuration * 0.6), width, height, true).setScale(1.6f, 1.6f)
                        .setInterpolator(new TiltAction(false, false, true))
                        .setRotation(AnimateInfo.ROTATION.Z_ANXIS, 90, 0).build());
                if (timeArea > actionDuration) {
                    actions.add(new MoveAction((int)(timeArea - actionDuration), width, height, true).build());
                }
                actions.add(new MoveAction((int) (actionDuration * 0.4), width, height, true)
                        .setRadius(0, 6, true)
                        .setScaleInterpolator(new TiltAction())
                        .setScale(1.6f, 1).build());
                break;
            case 5:
                // Case 5: a 300 ms entry that scales from 1.7 to 1 while the radius shrinks from 6
                // to 0, a hold, then a 300 ms exit that rotates from 0 to 90.
                actions.add(new MoveAction((int) (actionDuration * 0.5), width, height, true)
                        .setScaleInterpolator(new SwingAction())
                        .setRadius(6, 0, true)
                        .setScale(1.7f, 1.0f)
                        .build());
                if (timeArea > actionDuration) {
                    actions.add(new MoveAction((int)(timeArea - actionDuration), width, height, true).build());
                }
                actions.add(new MoveAction((int) (actionDuration * 0.5), width, height, true).setRotation(AnimateInfo.ROTATION.Z_ANXIS, 0, 90).build());
                break;
            case 6:
                // Case 6 adds its second segment with no threshold check: 480 ms of eased Z
                // rotation with scale going from 1.2 to 1, then timeArea - 480, e.g. 1520 ms when
                // timeArea is 2000.
                actions.add(new MoveAction((int) (actionDuration * 0.8), width, height, true).setScale(1.2f, 1f).setRotationAxis(AnimateInfo.ROTATION.Z_ANXIS).setRotationInterpolator(new EaseAction(ActionTheme::easeInOutValue)).build());
                actions.add(new MoveAction((int) (timeArea - actionDuration * 0.8), width, height, true).build());
                break;
            case 7:
            case 8:
                // Cases 7 and 8 both use ActionFactory's default set at 600 ms.
                actions.addAll(ActionFactory.buildDefaultActions(actionDuration, timeArea, width, height));
                break;
            case 9:
                actionDuration = 1200;
                // Case 9 and case 17 both pass 1200 ms to ActionFactory's extended set.
                actions.addAll(ActionFactory.buildExtendedActions(actionDuration, timeArea, width, height));
                break;
            case 10:
                actionDuration = 2000;
                // Case 10 works from 2000 ms: a 600 ms reversed ease-out entry that scales from
                // 1.6 to 1.1, a middle, and a 600 ms exit; e.g. a timeArea of 3000 gives 600 +
                // 1800 + 600.
                actions.add(new MoveAction((int) (actionDuration * 0.3), width, height, true)
                        .setScaleInterpolator(new SwingAction())
                        .setReverse(true).setInterpolator(new EaseAction(ActionTheme::easeOutValue)).setScale(1.6f, 1.1f).build());
                // The threshold here is 0.6 of actionDuration, which is the two 0.3 segments added
                // together, and the middle takes exactly the remaining time.
                if (timeArea > actionDuration * 0.6) {
                    actions.add(new MoveAction((int) (timeArea - actionDuration * 0.6), width, height, true)
                            .setScaleInterpolator(new TiltAction(true, true, true))
                            .setRotation(AnimateInfo.ROTATION.Z_ANXIS, 0, 2).setTranslate(0, 0, 0, -0.01f).setScale(1.1f, 1.3f).build());
                }
                // The exit starts from where the middle ends, with scale from 1.3 and rotation
                // from 2.
                actions.add(new MoveAction((int) (actionDuration * 0.3f), width, height, true)
                        .setScaleInterpolator(new TiltAction(true, true, true))
                        .setRotation(AnimateInfo.ROTATION.Z_ANXIS_RE, 2, 1).setScale(1.3f, 0.8f).build());
                break;
            case 11:
                actionDuration = 2000;
                // Case 11 has the same 600 + middle + 600 layout as case 10: rotation stays at 2
                // during the entry, a mirrored ease-in middle turns it from 2 to -2, and the exit
                // tilts from -2 to -90.
                actions.add(new MoveAction((int) (actionDuration * 0.3f), width, height, true)
                        .setRotation(AnimateInfo.ROTATION.Z_ANXIS, 2, 2)
                        .setScaleAndOffset(1.4f, 1.0f, -0.8f, -0.9f).setTranslate(0.2f, 0.0f, 0.0f, 0.0f)
                        .setScaleInterpolator(new SwingAction()).build());
                if (timeArea > actionDuration * 0.6f) {
                    actions.add(new MoveAction((int) (timeArea - actionDuration * 0.6f), width, height, true)
                            .setInterpolator(new CustomInterpolatorAction(ActionTheme::easeInValue).setMirrorX(true).setMirrorY(true))
                            .setOffset(0, -0.7f)
                            .setRotation(AnimateInfo.ROTATION.Z_ANXIS, 2, -2)
                            .setTranslate(0, 0, 0.1f, 0)
                            .build());
                }
                actions.add(new MoveAction((int) (actionDuration * 0.3f), width, height, true)
                        .setOffset(0, -0.7f).setRotation(AnimateInfo.ROTATION.Z_ANXIS, -2, -90)
                        .setRotationInterpolator(new TiltAction()).build());
                break;
            case 12:
                // Cases 12 and 13 both run 300 ms in, a hold and 300 ms out. They differ only in
                // the sign of the third setScaleAndOffset argument and of the exit translate.
                actions.add(new MoveAction((int) (actionDuration * 0.5), width, height, true)
                        .setScaleInterpolator(new SwingAction())
                        .setRadius(3, 0, true)
                        .setScaleAndOffset(1.7f, 1.0f, -0.7f, 0)
                        .build());
                if (timeArea > actionDuration) {
                    actions.add(new MoveAction((int)(timeArea - actionDuration), width, height, true).build());
                }
                actions.add(new MoveAction((int) (actionDuration * 0.5), width, height, true)
                        .setScaleInterpolator(new TiltAction())
                        .setScaleAndOffset(1.0f, 1.7f, -0.7f, 0)
                        .setTranslate(0, 0, 0.1f, 0).build());
                break;
            case 13:
                actions.add(new MoveAction((int) (actionDuration * 0.5), width, height, true)
                        .setScaleInterpolator(new SwingAction())
                        .setRadius(3, 0, true)
                        .setScaleAndOffset(1.7f, 1.0f, 0.7f, 0).build());
                if (timeArea > actionDuration) {
                    actions.add(new MoveAction((int)(timeArea - actionDuration), width, height, true).build());
                }
                actions.add(new MoveAction((int) (actionDuration * 0.5), width, height, true)
                        .setScaleInterpolator(new TiltAction())
                        .setScaleAndOffset(1.0f, 1.7f, 0.7f, 0)
                        .setTranslate(0, 0, -0.1f, 0).build());
                break;
            case 14:
                // Case 14 also adds its middle with no check: a 180 ms entry, an elastic rotation
                // from 0 to 8 lasting timeArea - 360, then a 180 ms exit that tilts from 8 to -90;
                // a timeArea of 2000 gives 180 + 1640 + 180.
                actions.add(new MoveAction((int) (actionDuration * 0.3), width, height, true)
                        .setScaleInterpolator(new SwingAction()).setRadius(3, 0, true)
                        .setScale(1.7f, 1).build());
                actions.add(new MoveAction((int) (timeArea - actionDuration * 0.6), width, height, true)
                        .setRotationInterpolator(new CustomInterpolatorAction(ActionTheme::elasticValue))
                        .setRotation(AnimateInfo.ROTATION.Z_ANXIS, 0, 8).build());
                actions.add(new MoveAction((int) (actionDuration * 0.3), width, height, true)
                        .setRotationInterpolator(new TiltAction())
                        .setRotation(AnimateInfo.ROTATION.Z_ANXIS, 8, -90).build());
                break;
            case 15:
                // Cases 15 and 16 differ only in the entry translate, +1.5 here and -1.5 there.
                // Each runs 360 ms in with blur falling from 5 to 0, then a hold, then 240 ms out
                // with blur rising from 0 to 5 and scale going from 1.2 to 0.6.
                actions.add(new MoveAction((int) (actionDuration * 0.6), width, height, true)
                        .setInterpolator(new SwingAction(true, false, false))
                        .setBlur(ActionBlurType.MOVE_BLUR, 5, 0).setScale(1.2f, 1.2f).setTranslate(1.5f, 0, 0, 0).build());
                if (timeArea > actionDuration) {
                    actions.add(new MoveAction((int)(timeArea - actionDuration), width, height, true).build());
                }
                actions.add(new MoveAction((int) (actionDuration * 0.4), width, height, true)
                        .setInterpolator(new TiltAction(false, true, false))
                        .setBlur(ActionBlurType.MOVE_BLUR, 0, 5).setScale(1.2f, 0.6f).build());
                break;
            case 16:
                actions.add(new MoveAction((int) (actionDuration * 0.6), width, height, true)
                        .setInterpolator(new SwingAction(true, false, false))
                        .setBlur(ActionBlurType.MOVE_BLUR, 5, 0).setScale(1.2f, 1.2f).setTranslate(-1.5f, 0, 0, 0).build());
                if (timeArea > actionDuration) {
                    actions.add(new MoveAction((int) (timeArea - actionDuration), width, height, true).build());
                }
                actions.add(new MoveAction((int) (actionDuration * 0.4), width, height, true)
                        .setInterpolator(new TiltAction(false, true, false))
                        .setBlur(ActionBlurType.MOVE_BLUR, 0, 5).setScale(1.2f, 0.6f).build());
                break;
            case 17:
                actionDuration = 1200;
                actions.addAll(ActionFactory.buildExtendedActions(actionDuration, timeArea, width, height));
                break;
        }
        return actions;
    }
}
