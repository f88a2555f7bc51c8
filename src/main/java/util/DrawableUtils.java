/*
 * Static factories that build new GradientDrawable shapes and wrap them in LayerDrawable,
 * StateListDrawable or ClipDrawable. Each call returns fresh drawables, so a caller can change one
 * without touching another. The selectors share two static state arrays and always end with an
 * empty state set as the fallback.
 */
package util;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

/**
 * Backgrounds built in code: rounded rectangles, gradients, overlays, pressed/selected states and
 * a progress bar's layers.
 */
public final class DrawableUtils {

    /**
     * Single-state arrays passed to addState; the same arrays serve every selector built here.
     */
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] SELECTED = {android.R.attr.state_selected};

    private DrawableUtils() {
    }

    public static GradientDrawable createRoundRect(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** radii: x/y pairs for the top-left, top-right, bottom-right and bottom-left corners. */
    public static GradientDrawable createRoundRect(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // radii needs eight values, two per corner, in the order given above.
        drawable.setCornerRadii(radii);
        return drawable;
    }

    public static GradientDrawable createRoundedSolid(float radius, int color) {
        return createRoundRect(radius, color);
    }

    /** Top to bottom, from the first colour to the second. */
    public static GradientDrawable createGradient(int startColor, int endColor) {
        // Has no corner radius, so the gradient fills a plain rectangle.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
    }

    /** Left to right, from the first colour to the second, with rounded corners. */
    public static GradientDrawable createGradient(int startColor, int endColor, float radius) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** A rounded rectangle of the colour with a second, see-through colour laid over it. */
    public static Drawable createOverlay(int color, int overlayColor, float radius) {
        // The second layer is drawn over the first, so an opaque overlay colour hides the base
        // completely.
        return new LayerDrawable(new Drawable[]{createRoundRect(radius, color), createRoundRect(radius, overlayColor)});
    }

    /** Rounded, the second colour while pressed. */
    public static StateListDrawable createRoundedSelector(int normalColor, int pressedColor, float radius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(PRESSED, createRoundRect(radius, pressedColor));
        // A StateListDrawable uses the first state set that matches, and the empty set matches any
        // state. It has to be added last, or the pressed colour would never show.
        drawable.addState(new int[0], createRoundRect(radius, normalColor));
        return drawable;
    }

    public static StateListDrawable createStateDrawable(int normalColor, int pressedColor, float radius) {
        return createRoundedSelector(normalColor, pressedColor, radius);
    }

    /** The second colour while pressed. */
    public static StateListDrawable createSelector(int normalColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(PRESSED, new ColorDrawable(pressedColor));
        drawable.addState(new int[0], new ColorDrawable(normalColor));
        return drawable;
    }

    /** Rounded, the second colour while selected or pressed. */
    public static StateListDrawable createRoundedBackground(int normalColor, int selectedColor, int radius) {
        StateListDrawable drawable = new StateListDrawable();
        // Selected is checked before pressed, but both give the same colour, so the order between
        // them makes no difference.
        drawable.addState(SELECTED, createRoundRect(radius, selectedColor));
        drawable.addState(PRESSED, createRoundRect(radius, selectedColor));
        drawable.addState(new int[0], createRoundRect(radius, normalColor));
        return drawable;
    }

    /** A progress bar's track and its filled part, both rounded. */
    public static LayerDrawable createProgressDrawable(int trackColor, int progressColor, int radius) {
        // ClipDrawable shows part of the bar from the start edge, set by its level from 0 to
        // 10000; at level 2500, a quarter of the bar is filled.
        ClipDrawable progress = new ClipDrawable(createRoundRect(radius, progressColor), Gravity.START, ClipDrawable.HORIZONTAL);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{createRoundRect(radius, trackColor), progress});
        // ProgressBar finds its layers by these ids, so the track stays whole and only the
        // progress layer gets a level.
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        return drawable;
    }
}
