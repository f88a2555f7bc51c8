/*
 * Builds StateListDrawable and ColorStateList objects from a few shared state sets. Both classes
 * pick the first entry whose states match the view's current states. Every builder therefore adds
 * its specific states first and the empty catch-all set last.
 */
package util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Press, selection and enabled states for backgrounds and text colours.
 */
public final class RippleUtils {

    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] SELECTED = {android.R.attr.state_selected};
    /**
     * A negative attribute matches when that state is absent, so this set matches a disabled view.
     */
    private static final int[] DISABLED = {-android.R.attr.state_enabled};
    /**
     * An empty set matches every state, so when placed last it acts as the default.
     */
    private static final int[] ANY = new int[0];

    private RippleUtils() {
    }

    /** The second drawable while pressed, the first otherwise. */
    public static StateListDrawable createRipple(Drawable normal, Drawable pressed) {
        return createRipple(normal, pressed, null);
    }

    /** As above, with a third drawable while selected (none when null). */
    public static StateListDrawable createRipple(Drawable normal, Drawable pressed, Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        // Pressed is added before selected, so a view that is both pressed and selected shows the
        // pressed drawable. Because the catch-all comes last, a view that is neither pressed nor
        // selected shows the normal drawable.
        drawable.addState(PRESSED, pressed);
        if (selected != null) {
            drawable.addState(SELECTED, selected);
        }
        drawable.addState(ANY, normal);
        return drawable;
    }

    /** The second drawable while disabled, the first otherwise. */
    public static StateListDrawable createRippleBackground(Drawable enabled, Drawable disabled) {
        StateListDrawable drawable = new StateListDrawable();
        // Disabled comes first, so a disabled view matches here, and an enabled view skips on to
        // the catch-all.
        drawable.addState(DISABLED, disabled);
        drawable.addState(ANY, enabled);
        return drawable;
    }

    public static ColorStateList createEnabledTextColor(int enabledColor, int disabledColor) {
        // States and colours are parallel arrays: index 0 pairs DISABLED with disabledColor, and
        // index 1 pairs ANY with enabledColor.
        return new ColorStateList(new int[][]{DISABLED, ANY}, new int[]{disabledColor, enabledColor});
    }

    public static ColorStateList createSelectedTextColor(int normalColor, int selectedColor) {
        return new ColorStateList(new int[][]{SELECTED, ANY}, new int[]{selectedColor, normalColor});
    }

    public static ColorStateList createColorStateList(int normalColor, int selectedColor) {
        return createSelectedTextColor(normalColor, selectedColor);
    }
}
