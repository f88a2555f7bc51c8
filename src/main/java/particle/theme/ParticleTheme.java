/*
 * Builds a timed animation theme. createActions returns one of seven movement sequences, chosen by
 * the action index modulo 7, and most sequences are an entry move, an optional plain hold and an
 * exit move. createParticles registers five prepared particle effects on the inherited
 * timedEffects list, each tied to its own time range, and the ranges chain up to the 6800 returned
 * by getTotalDuration. createActions writes the inherited transitionDuration at the start of every
 * call before reading it, so each case sees only its own value. width and height come from the
 * base class.
 */
package particle.theme;

import android.graphics.Bitmap;

import app.theme.ThemeBase;

import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.particle.ParticleContext;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ActionBlurType;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.CurveInterpolatorAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.TiltAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ShakeAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.SwingAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.BlurAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EaseCurve;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.CustomInterpolatorAction;
import com.prisario.mediasdk.module.opengl.theme.action.TimedEffectAction;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import com.prisario.mediasdk.module.playControl.ParticleEffect;
import com.prisario.mediasdk.module.entity.TimeRange;

import java.util.ArrayList;
import java.util.List;

public class ParticleTheme extends ThemeBase {

    /**
     * These static wrappers let the easing curves be passed as method references to
     * CurveInterpolatorAction and CustomInterpolatorAction. applyEaseIn and applyEaseOut both
     * delegate to EaseCurve.ease, so they produce the same curve.
     */
    private static float applyLinear(float input) {
        return EaseCurve.linear(input);
    }

    private static float applyEaseIn(float input) {
        return EaseCurve.ease(input);
    }

    private static float applyEaseOut(float input) {
        return EaseCurve.ease(input);
    }

    //子动画数量
    @Override
    protected int getActionCount() {
        // Matches cases 0 to 6 of createActions, which reduces its index modulo this count.
        return 7;
    }

    //总时长
    @Override
    protected int getTotalDuration() {
        // Equals the end value of the last particle time range set in createParticles.
        return 6800;
    }


    @Override
    protected boolean isEnabled() {
        return true;
    }

    @Override
    protected ArrayList<ThemeAction> createActions(int actionIndex, long duration) {
        ArrayList<ThemeAction> themeActions = new ArrayList();
        // Resets the field on every call, so the 1000 set by case 0 does not carry into a later
        // call for another case.
        this.transitionDuration = 800;
        // An index of 9 selects case 2. Java's remainder keeps the sign, so a negative index
        // reaches the default branch and yields an empty list.
        switch (actionIndex % getActionCount()) {
            case 0:
                // Case 0 splits 1000 ms into a 500 ms entry and a 500 ms exit around the hold. For
                // a duration of 3000 that gives 500, then 2000, then 500.
                this.transitionDuration = 1000;
                //前0.5s
                themeActions.add(new MoveAction(transitionDuration / 2, width, height, true)
                    .setBlur(ActionBlurType.RATIO_BLUR, 3f, 0)
                    .setInterpolator(new BlurAction(5, false, true, false))
                    .setScale(1.3f, 1)
                    .build()
                );
                // When duration is at most transitionDuration, the hold would be zero or negative,
                // so it is skipped. The list then spans only the entry and exit moves.
                if (duration > transitionDuration) {
                    themeActions.add(new MoveAction((int) (duration - transitionDuration), width, height, true)
                        .build()
                    );
                }
                //后0.5s
                themeActions.add(new MoveAction(transitionDuration / 2, width, height, true)
                    .setInterpolator(new ShakeAction(8, false, false, true))
                    .setRotation(ROTATION.Z_ANXIS, 0f, 90f)
                    .build()
                );
                break;
            case 1:
                //摆
                themeActions.add(new MoveAction((int) (transitionDuration * 0.4f), width, height, true)
                    .setBlur(ActionBlurType.MOVE_BLUR, 5f, 1f)
                    .setInterpolator(new SwingAction(true, false, true))
                    .setPivot(0f, -0.7f)
                    .setRotation(ROTATION.Z_ANXIS_RE, 2f, 1f)
                    .setRotateInterpolator(new CustomInterpolatorAction(ParticleTheme::applyEaseIn))
                    .setTranslate(0.6f, 0, 0, 0)
                    .build()
                );
                if (duration > transitionDuration) {
                    themeActions.add(new MoveAction((int) (duration - transitionDuration), width, height, true)
                        .build()
                    );
                }
                // The exit repeats the entry's pivot, so both phases turn about the same point,
                // and it moves through the third translate argument.
                themeActions.add(new MoveAction((int) (transitionDuration * 0.6f), width, height, true)
                    .setPivot(0f, -0.7f)
                    .setRotation(ROTATION.Z_ANXIS_RE, 1f, -1f)
                    .setRotateInterpolator(new SwingAction())
                    .setInterpolator(new TiltAction(true, false, false))
                    .setTranslate(0f, 0f, 2f, 0f)
                    .build()
                );
                break;
            case 2:
                // Case 2 follows case 1's 320/480 split, but uses ROTATION.Z_ANXIS on entry,
                // applyEaseOut as the rotation curve and negative translate values on both moves.
                themeActions.add(new MoveAction((int) (transitionDuration * 0.4f), width, height, true)
                    .setBlur(ActionBlurType.MOVE_BLUR, 5f, 1f)
                    .setPivot(0f, -0.7f)
                    .setInterpolator(new SwingAction(true, false, true))
                    .setRotation(ROTATION.Z_ANXIS, 2f, 1f)
                    .setRotateInterpolator(new CustomInterpolatorAction(ParticleTheme::applyEaseOut))
                    .setTranslate(-0.6f, 0f, 0f, 0f)
                    .build()
                );
                if (duration > transitionDuration) {
                    themeActions.add(new MoveAction((int) (duration - transitionDuration), width, height, true)
                        .build()
                    );
                }
                themeActions.add(new MoveAction((int) (transitionDuration * 0.6f), width, height, true)
                    .setPivot(0f, -0.7f)
                    .setRotation(ROTATION.Z_ANXIS_RE, 1f, -1f)
                    .setRotateInterpolator(new SwingAction())
                    .setInterpolator(new TiltAction(true, false, false))
                    .setTranslate(0f, 0f, -2f, 0f)
                    .build()
                );
                break;
            case 3:
                // Casting 800 * 0.7 gives 560 ms and 800 * 0.3 gives 240 ms, so entry and exit
                // still total 800 around the hold. The entry uses scale values 1.4 then 1,
                // rotation 60 then 0, and fill mode.
                themeActions.add(new MoveAction((int) (transitionDuration * 0.7), width, height, true)
                    .setBlur(ActionBlurType.RATIO_BLUR, 1f, 0)
                    .setRotation(ROTATION.Z_ANXIS, 60f, 0f)
                    .setRotateInterpolator(new SwingAction())
                    .setScaleInterpolator(new SwingAction())
                    .setInterpolator(new CurveInterpolatorAction(ParticleTheme::applyLinear))
                    .setFillMode(true)
                    .setScale(1.4f, 1)
                    .build()
                );
                if (duration > transitionDuration) {
                    themeActions.add(new MoveAction((int) (duration - transitionDuration), width, height, true)
                        .build()
                    );
                }
                // The exit only scales, with values 1 then 1.7, under a TiltAction scale curve.
                themeActions.add(new MoveAction((int) (transitionDuration * 0.3), width, height, true)
                    .setScale(1, 1.7f)
                    .setScaleInterpolator(new TiltAction())
                    .build()
                );
                break;
            case 4:
                // Case 4 builds the same entry, hold and exit as case 2, with identical builder
                // calls and values.
                themeActions.add(new MoveAction((int) (transitionDuration * 0.4f), width, height, true)
                    .setBlur(ActionBlurType.MOVE_BLUR, 5f, 1f)
                    .setPivot(0f, -0.7f)
                    .setInterpolator(new SwingAction(true, false, true))
                    .setRotation(ROTATION.Z_ANXIS, 2f, 1f)
                    .setRotateInterpolator(new CustomInterpolatorAction(ParticleTheme::applyEaseOut))
                    .setTranslate(-0.6f, 0f, 0f, 0f)
                    .build()
                );
                if (duration > transitionDuration) {
                    themeActions.add(new MoveAction((int) (duration - transitionDuration), width, height, true)
                        .build()
                    );
                }
                themeActions.add(new MoveAction((int) (transitionDuration * 0.6f), width, height, true)
                    .setPivot(0f, -0.7f)
                    .setRotation(ROTATION.Z_ANXIS_RE, 1f, -1f)
                    .setRotateInterpolator(new SwingAction())
                    .setInterpolator(new TiltAction(true, false, false))
                    .setTranslate(0f, 0f, -2f, 0f)
                    .build()
                );
                break;
            case 5:
                // Case 5 splits the 800 ms transition evenly, giving a 400 ms entry and a 400 ms
                // exit.
                themeActions.add(new MoveAction((int) (transitionDuration * 0.5), width, height, true)
                    .setScale(1.7f, 1)
                    .setScaleInterpolator(new SwingAction())
                    .setBlur(ActionBlurType.MOVE_BLUR, 3f, 0)
                    .build()
                );
                if (duration > transitionDuration) {
                    themeActions.add(new MoveAction((int) (duration - transitionDuration), width, height, true)
                        .build()
                    );
                }
                // This exit combines rotation, scale and a RATIO_BLUR from 0 to 2 under one
                // TiltAction curve.
                themeActions.add(new MoveAction((int) (transitionDuration * 0.5), width, height, true)
                    .setRotation(ROTATION.Z_ANXIS_RE, 0, 60f)
                    .setScale(1, 1.4f)
                    .setInterpolator(new TiltAction(false, true, true))
                    .setBlur(ActionBlurType.RATIO_BLUR, 0f, 2f)
                    .build()
                );
                break;
            case 6:
                // Case 6 ignores transitionDuration and slices duration itself into 0.3, 0.3, 0.1
                // and 0.3. For 5000 that gives 1500, 1500, 500 and 1500. The int casts truncate,
                // so a duration of 1001 gives 300, 300, 100 and 300, one millisecond short.
                themeActions.add(new MoveAction((int) (duration * 0.3), width, height, true)
                    .setRotation(ROTATION.Z_ANXIS_RE, 60f, 0f)
                    .setScale(1.4f, 1)
                    .setInterpolator(new SwingAction(false, true, true))
                    .setBlurLevel(2f, 0f, true)
                    .build()
                );

                themeActions.add(new MoveAction((int) (duration * 0.3), width, height, true)
                    .setRotation(ROTATION.Z_ANXIS_RE, 0, 6f)
                    .setScale(1f, 1.2f)
                    .build()
                );

                // The 10 percent slice carries no transform settings, so it holds between the two
                // rotating segments.
                themeActions.add(new MoveAction((int) (duration * 0.1), width, height, true)
                    .build()
                );

                themeActions.add(new MoveAction((int) (duration * 0.3), width, height, true)
                    .setRotation(ROTATION.Z_ANXIS_RE, 6f, 3f)
                    .setScale(1.2f, 1.1f)
                    .build()
                );
                break;
            default:
                break;
        }
        return themeActions;
    }

    @Override
    public boolean hasParticles() {
        return true;
    }

    @Override
    protected boolean createParticles(List<Bitmap> list) {
        // The list must hold at least 11 bitmaps, because the last effect takes subList(5, 11),
        // and a shorter list throws IndexOutOfBoundsException here or below. Each subList view is
        // copied into a new ArrayList, so the effects get independent lists. This effect takes
        // bitmap 0 and gets its colours from a ColorPalette, with colour change enabled.
        ParticleEffect emojiEffect = new ParticleContext(ParticleType.EXPAND, new ArrayList<>(list.subList(0, 1)))
            .setCount(24)
            .setRandomRange(2, 20)
            .setLifetime(1, 0.5f)
            .setSpeed(20)
            .setColorSource(new ColorPalette())
            .setColorChange(true)
            .setRotate(true)
            .build();
        // Every effect is prepared before it is registered with its time range.
        emojiEffect.prepare();
        timedEffects.add(TimedEffectAction.create(new TimeRange(0, 1800), emojiEffect));
        // The butterfly and dog effects share the same settings and differ only in their bitmap,
        // index 3 here and index 2 below, and in their time slots.
        ParticleEffect butterflyEffect = new ParticleContext(ParticleType.SCALE_LOOP, new ArrayList<>(list.subList(3, 4)))
            .setCount(30)
            .setRandomRange(3, 10)
            .setScale(1.5f)
            .build();
        butterflyEffect.prepare();
        timedEffects.add(TimedEffectAction.create(new TimeRange(1800, 2600), butterflyEffect));
        ParticleEffect dogEffect = new ParticleContext(ParticleType.SCALE_LOOP, new ArrayList<>(list.subList(2, 3)))
            .setCount(30)
            .setRandomRange(3, 10)
            .setScale(1.5f)
            .build();
        dogEffect.prepare();
        timedEffects.add(TimedEffectAction.create(new TimeRange(2600, 5000), dogEffect));
        // Its range of 3400 to 5000 overlaps the dog effect's 2600 to 5000, so both can be active
        // in that window.
        ParticleEffect sunEffect = new ParticleContext(ParticleType.HOVER, new ArrayList<>(list.subList(4, 5)))
            .setCount(20)
            .setRandomRange(2, 10)
            .build();
        sunEffect.prepare();
        timedEffects.add(TimedEffectAction.create(new TimeRange(3400, 5000), sunEffect));
        // One instance serves as both position source and index mapper. Its seven positions match
        // setCount(7), and its mapped indices 0 to 5 match the six bitmaps from subList(5, 11).
        ParticleLayout particleLayout = new ParticleLayout();
        // Lifetime Float.MAX_VALUE with fixed, sequential placement keeps this effect in its
        // laid-out positions until the 5000 to 6800 slot ends.
        ParticleEffect shiningEmojiEffect = new ParticleContext(ParticleType.SCALE_LOOP, new ArrayList<>(list.subList(5, 11)))
            .setCount(7)
            .setRandomRange(1, 4)
            .setLifetime(Float.MAX_VALUE, 0)
            .setScale(1.5f)
            .setFixedPosition(true)
            .setSequential(true)
            .setFadeOut(true)
            .setPositionSource(particleLayout)
            .setIndexMapper(particleLayout)
            .build();
        shiningEmojiEffect.prepare();
        timedEffects.add(TimedEffectAction.create(new TimeRange(5000, 6800), shiningEmojiEffect));
        // Reports success unconditionally once all five effects are registered.
        return true;
    }

    @Override
    protected TimeRange getWidgetTimeRange(int index) {
        // Returns null for every index.
        return null;
    }

    @Override
    protected void configureWidget(int index, WidgetTimeline widgetTimeline) {

    }
}
