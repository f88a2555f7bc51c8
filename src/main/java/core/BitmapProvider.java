/*
 * Callers hand this over in place of a finished picture, so drawing waits for the task.
 */
package core;

import android.graphics.Bitmap;

/**
 * Draws the picture a share task saves, when the task runs.
 */
public interface BitmapProvider {
    Bitmap createBitmap();
}
