/*
 * Base for collage items, holding one mutable rectangle that both moving and hit tests use.
 */
package freestyle;

import android.graphics.RectF;

/**
 * An item laid on the collage canvas: the place it takes in the canvas, in view pixels.
 */
public abstract class FreestyleItem {
    protected final RectF bounds = new RectF();

    /**
     * Returns the live rectangle, not a copy, so changing it moves the item.
     */
    public RectF getBounds() {
        return bounds;
    }

    public void setBounds(float left, float top, float right, float bottom) {
        bounds.set(left, top, right, bottom);
    }

    public void offset(float dx, float dy) {
        bounds.offset(dx, dy);
    }

    /**
     * RectF counts the left and top edges but not the right and bottom ones, and an empty
     * rectangle contains no point.
     */
    public boolean contains(float x, float y) {
        return bounds.contains(x, y);
    }
}
