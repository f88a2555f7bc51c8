/*
 * Pairs a frame's bitmap with its display time in final public fields, so a frame is read directly
 * and never changes after construction.
 */
package action;

import android.graphics.Bitmap;

/**
 * One frame of an animation (a GIF's frames, a particle's sprites): its picture and how long it
 * shows, in milliseconds.
 */
public class ActionItem {

    public final int duration;
    public final Bitmap bitmap;

    public ActionItem(int duration, Bitmap bitmap) {
        this.duration = duration;
        this.bitmap = bitmap;
    }
}
