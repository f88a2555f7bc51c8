/*
 * Declares what a frame-based animation source must do on top of the size, frame-count and timing
 * queries it inherits: draw a numbered frame onto a canvas, take bounds, alpha and a color filter,
 * and clear itself.
 */
package app.animation2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;

public interface AnimationBackend extends AnimationInfo {

    void setColorFilter(ColorFilter colorFilter);

    int getOpacity();

    void clear();

    void setAlpha(@IntRange(from = 0L, to = 255L) int alpha);

    int getCurrentFrame();

    void setBounds(Rect bounds);

    boolean drawFrame(Drawable parent, Canvas canvas, int frameNumber);

    void setListener(AnimationListener listener);

    interface AnimationListener {
    }

}
