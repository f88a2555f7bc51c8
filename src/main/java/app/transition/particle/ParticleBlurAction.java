/*
 * Builds a looping 6800 ms theme whose layers get chains of move actions chosen by layer index
 * modulo seven, plus three particle effects played one after another. createActions turns a layer
 * index and a duration into ordered MoveAction segments. createTimeRange and configureLayer time
 * and place layers 0 to 2. initParticles appends timed particle actions to the inherited actions
 * list. Layer 1 links the two halves: the lengths of its fade-in and fade-out in configureLayer
 * match values in its TimeRange.
 */
package app.transition.particle;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.particle.ParticleContext;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.TimedEffectAction;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ActionBlurType;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.BlurAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.CustomInterpolatorAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EaseCurve;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EasedAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.FlipAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SwingAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TiltAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.playControl.ParticleEffect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.theme.ThemeBase;

/**
 * Theme with blurred move actions in a seven-step cycle and three timed particle layers.
 */
public class ParticleBlurAction extends ThemeBase {

    @Override
    protected boolean isLooping() {
        return true;
    }

    /**
     * Equals the 6800 end of every TimeRange in this class, so the layer ranges and the last
     * particle window all end together with the theme.
     */
    @Override
    protected int getDuration() {
        return 6800;
    }

    /**
     * Used as the modulus in createActions; cases 0 to 6 cover every non-negative remainder, so
     * layer 7 repeats the motion of layer 0.
     */
    @Override
    protected int getCycleCount() {
        return 7;
    }

    @Override
    protected ArrayList<ThemeAction> createActions(int layerIndex, long duration) {
        ArrayList<ThemeAction> actions = new ArrayList<>();
        // A negative layerIndex gives a negative remainder that matches no case, so the method
        // returns an empty list.
        switch (layerIndex % getCycleCount()) {
            case 0:
                // Two equal halves; integer division drops the odd millisecond, so 6801 gives 3400
                // twice. The first half blurs while shrinking from 1.3 to 1.
                actions.add(new MoveAction((int) (duration / 2), width, height, true)
                        .blur(ActionBlurType.RATIO_BLUR, 3, 0)
                        .setInterpolator(new BlurAction(5, false, true, false))
                        .scale(1.3f, 1)
                        .build());
                // The second half has no blur or scale and only turns the image a quarter turn
                // about Z, from 0 to 90.
                actions.add(new MoveAction((int) (duration / 2), width, height, true)
                        .setInterpolator(new FlipAction(8, false, false, true))
                        .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 90)
                        .build());
                break;
            case 1:
                // The segments take 40% and 60% of the duration, about 2720 and 4080 ms for 6800,
                // and the int cast truncates each float product. Both segments set the same
                // center, so the rotation pivot does not jump between them.
                actions.add(new MoveAction((int) (duration * 0.4f), width, height, true)
                        .blur(ActionBlurType.MOVE_BLUR, 5, 1)
                        .setInterpolator(new SwingAction(true, false, true))
                        .setCenter(0, -0.7f)
                        .rotate(AnimateInfo.ROTATION.Z_ANXIS_RE, 2, 1)
                        .setRotateInterpolator(new CustomInterpolatorAction(t -> easeFirstCurve(t)))
                        .translate(0.6f, 0, 0, 0)
                        .build());
                // Cases 2 and 4 mirror this chain and differ only in the first rotation axis, the
                // first x offset and the sign of the third translate argument.
                actions.add(new MoveAction((int) (duration * 0.6f), width, height, true)
                        .setCenter(0, -0.7f)
                        .rotate(AnimateInfo.ROTATION.Z_ANXIS_RE, 1, -1)
                        .setRotateInterpolator(new SwingAction())
                        .setInterpolator(new TiltAction(true, false, false))
                        .translate(0, 0, 2, 0)
                        .build());
                break;
            case 2:
            // Layers whose index leaves remainder 2 or 4, such as 2, 4, 9 and 11, share this
            // chain.
            case 4:
                actions.add(new MoveAction((int) (duration * 0.4f), width, height, true)
                        .blur(ActionBlurType.MOVE_BLUR, 5, 1)
                        .setCenter(0, -0.7f)
                        .setInterpolator(new SwingAction(true, false, true))
                        .rotate(AnimateInfo.ROTATION.Z_ANXIS, 2, 1)
                        .setRotateInterpolator(new CustomInterpolatorAction(t -> easeSecondCurve(t)))
                        .translate(-0.6f, 0, 0, 0)
                        .build());
                actions.add(new MoveAction((int) (duration * 0.6f), width, height, true)
                        .setCenter(0, -0.7f)
                        .rotate(AnimateInfo.ROTATION.Z_ANXIS_RE, 1, -1)
                        .setRotateInterpolator(new SwingAction())
                        .setInterpolator(new TiltAction(true, false, false))
                        .translate(0, 0, -2, 0)
                        .build());
                break;
            case 3:
                // Uses the double factors 0.7 and 0.3 rather than the float factors of cases 1, 2
                // and 4. The two casts truncate separately, so the two lengths can add up to less
                // than duration. This is the only segment in the method that calls
                // setReverse(true).
                actions.add(new MoveAction((int) (duration * 0.7), width, height, true)
                        .blur(ActionBlurType.RATIO_BLUR, 1, 0)
                        .rotate(AnimateInfo.ROTATION.Z_ANXIS, 60, 0)
                        .setRotateInterpolator(new SwingAction())
                        .setScaleInterpolator(new SwingAction())
                        .setInterpolator(new EasedAction(t -> easeThirdCurve(t)))
                        .setReverse(true)
                        .scale(1.4f, 1)
                        .build());
                // Grows from scale 1 to 1.7, with no blur or rotation.
                actions.add(new MoveAction((int) (duration * 0.3), width, height, true)
                        .scale(1, 1.7f)
                        .setScaleInterpolator(new TiltAction())
                        .build());
                break;
            case 5:
                // Two half-duration segments. The first scales from 1.7 to 1 with MOVE_BLUR. The
                // second rotates from 0 to 60 and scales from 1 to 1.4 with RATIO_BLUR arguments 0
                // and 2.
                actions.add(new MoveAction((int) (duration * 0.5), width, height, true)
                        .scale(1.7f, 1)
                        .setScaleInterpolator(new SwingAction())
                        .blur(ActionBlurType.MOVE_BLUR, 3, 0)
                        .build());
                actions.add(new MoveAction((int) (duration * 0.5), width, height, true)
                        .rotate(AnimateInfo.ROTATION.Z_ANXIS_RE, 0, 60)
                        .scale(1, 1.4f)
                        .setInterpolator(new TiltAction(false, true, true))
                        .blur(ActionBlurType.RATIO_BLUR, 0, 2)
                        .build());
                break;
            case 6:
                // Four segments of 30%, 30%, 10% and 30% fill the whole duration. Rotation runs 60
                // to 0, 0 to 6, then 6 to 3, and scale runs 1.4 to 1, 1 to 1.2, then 1.2 to 1.1,
                // so each moving segment starts where the one before it stops.
                actions.add(new MoveAction((int) (duration * 0.3), width, height, true)
                        .rotate(AnimateInfo.ROTATION.Z_ANXIS_RE, 60, 0)
                        .scale(1.4f, 1)
                        .setInterpolator(new SwingAction(false, true, true))
                        .setDepth(2, 0, true)
                        .build());
                actions.add(new MoveAction((int) (duration * 0.3), width, height, true)
                        .rotate(AnimateInfo.ROTATION.Z_ANXIS_RE, 0, 6)
                        .scale(1, 1.2f)
                        .build());
                // This segment sets no rotation, scale or blur; the segments on either side of it
                // meet at rotation 6 and scale 1.2.
                actions.add(new MoveAction((int) (duration * 0.1), width, height, true)
                        .build());
                actions.add(new MoveAction((int) (duration * 0.3), width, height, true)
                        .rotate(AnimateInfo.ROTATION.Z_ANXIS_RE, 6, 3)
                        .scale(1.2f, 1.1f)
                        .build());
        }
        return actions;
    }

    @Override
    protected TimeRange createTimeRange(int layerIndex) {
        // Layers 0 and 2 span the full 0 to 6800 ms.
        if (layerIndex == 0) {
            return new TimeRange(0, 6800, 0, 0L, 6800L);
        } else if (layerIndex == 1) {
            // The 800 and 1000 equal the lengths of the alpha fade-in and fade-out that
            // configureLayer adds to layer 1, and 2600 is where the third particle window starts.
            return new TimeRange(800, 2400, 1000, 2600L, 6800L);
        } else if (layerIndex == 2) {
            return new TimeRange(0, 6800, 0, 0L, 6800L);
        }
        // Any other index returns null, so callers have to check the result before using it.
        return null;
    }

    @Override
    protected boolean initParticles(List<Bitmap> bitmapList) {
        ParticleContext context = new ParticleContext();
        // The first effect draws eight copies of one generated 32-size filled bitmap in a fixed
        // colour, with fading turned on.
        ParticleEffect particleEffect1 = context.setType(ParticleType.RANDOM_FADE)
                .setBitmaps(Collections.singletonList(BitmapLoader.createBitmap(32, Color.parseColor("#a6c84d"), Paint.Style.FILL)))
                .setCount(8)
                .setSpeed(0.04f)
                .setFade(true)
                .build();
        // Each effect is prepared before it is wrapped in its timed action.
        particleEffect1.prepare();
        // The three windows, 0–1800, 1800–2600 and 2600–6800 ms, meet without overlap and together
        // cover the 6800 ms duration.
        actions.add(TimedEffectAction.create(new TimeRange(0L, 1800L), particleEffect1));

        // Copies indexes 3 to 6 of bitmapList, four images, into a new list. Together with get(7)
        // below, this means bitmapList needs at least eight entries, or an
        // IndexOutOfBoundsException is thrown.
        ParticleEffect particleEffect2 = new ParticleContext().setType(ParticleType.RANDOM_FADE)
                .setBitmaps(new ArrayList<>(bitmapList.subList(3, 7)))
                .setCount(8)
                .setSpeed(0.03f)
                .setRandomRotate(false)
                .setFade(true)
                .build();
        particleEffect2.prepare();
        actions.add(TimedEffectAction.create(new TimeRange(1800L, 2600L), particleEffect2));

        // The third effect uses one caller bitmap and twelve particles at size 0.3, with the
        // RANDOM type and no fade set.
        ParticleEffect particleEffect3 = new ParticleContext().setType(ParticleType.RANDOM)
                .setBitmaps(Collections.singletonList(bitmapList.get(7)))
                .setCount(12)
                .setSize(0.3f)
                .setSpeed(0.03f)
                .setRandomRotate(false)
                .build();
        particleEffect3.prepare();
        actions.add(TimedEffectAction.create(new TimeRange(2600L, 6800L), particleEffect3));
        return false;
    }

    @Override
    protected void configureLayer(int index, WidgetTimeline timeline) {
        // Layer 0 is placed at the bottom and layer 2 at the top; indices other than 0 to 2 are
        // left unconfigured.
        if (index == 0) {
            timeline.setPlacement(AnimateInfo.ORIENTATION.BOTTOM, 0, 1);
        }
        if (index == 1) {
            // Placement depends on landscape, portrait or square output
            if (width > height) {
                // For example, 1920 by 1080 takes this branch with 0.4 and 3, 1080 by 1920 uses
                // 0.7 and 1.5, and a square frame uses 0.55 and 2.
                timeline.setDistance(0, 0.4f, 3);
            } else if (width < height) {
                timeline.setDistance(0, 0.7f, 1.5f);
            } else {
                timeline.setDistance(0, 0.55f, 2);
            }
            // Fades layer 1 in over 800 ms and out over 1000 ms, the same values passed to its
            // TimeRange.
            timeline.addEnter(new MoveAction(800).alpha(0, 1));
            timeline.addExit(new MoveAction(1000).alpha(1, 0));
        }
        if (index == 2) {
            timeline.setPlacement(AnimateInfo.ORIENTATION.TOP, 0, 1);
        }
    }

    /**
     * Rotation easing for case 1; it is the same easeIn curve that easeSecondCurve returns.
     */
    private static float easeFirstCurve(float t) {
        return EaseCurve.easeIn(t);
    }

    private static float easeSecondCurve(float t) {
        return EaseCurve.easeIn(t);
    }

    /**
     * Ease-out curve that drives the main interpolator of case 3, the only case that uses
     * EasedAction.
     */
    private static float easeThirdCurve(float t) {
        return EaseCurve.easeOut(t);
    }

    /**
     * Returns true whatever the layer or frame size.
     */
    @Override
    public boolean isDualPass() {
        return true;
    }
}
