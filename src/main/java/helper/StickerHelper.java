/*
 * Holds the mode's on/off flag and the id of the tool that opened it. Leaving the mode clears the
 * sticker view's handling sticker, so no sticker stays picked up for handling afterwards; turning
 * the mode on changes nothing in the view.
 */
package helper;

import android.app.Activity;
import android.view.View;

import com.prisario.photoeditor.view.sticker.StickerView;

/**
 * The overlay panel's sticker mode: while active, the sticker view handles the overlay sticker
 * (the panels are hidden by the fragment); mode is the tool that opened it.
 */
public class StickerHelper {
    private final Activity activity;
    private final View rootView;
    private final StickerView stickerView;
    private boolean active;
    private int mode;

    public StickerHelper(Activity activity, View rootView, StickerView stickerView) {
        this.activity = activity;
        this.rootView = rootView;
        this.stickerView = stickerView;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            stickerView.setHandlingSticker(null);
        }
    }

    /**
     * Closes what this mode has open of its own; false when there is none, so the caller leaves
     * the mode.
     */
    public boolean dismiss() {
        // Always false here: this mode keeps nothing of its own open, so every call ends the mode.
        return false;
    }
}
