/*
 * The provider reads the view's current size each time the outline is asked for, so the rounding
 * follows later resizes; setClipToOutline makes the outline actually cut the drawing.
 */
package outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Clips views to outlines. */
public final class OutlineUtils {

    private OutlineUtils() {
    }

    /** Clips the view to its bounds with rounded corners of radius pixels. */
    public static void clipRoundRect(View view, float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
