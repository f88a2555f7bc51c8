/*
 * setActive records the mode and, only when switching on while a photo sticker is selected,
 * replaces that sticker's bitmap with Segmenter.cutout of it; switching off restores nothing.
 * Switching on again cuts the already cut bitmap once more. The sticker view is invalidated in
 * every case, so it redraws.
 */
package helper;

import android.app.Activity;
import android.view.View;

import com.prisario.photoeditor.view.sticker.StickerView;

import cutout.Segmenter;
import stickers.BitmapSticker;

/**
 * The overlay panel's cutout mode: turned on, the current photo sticker is cut out from its
 * background (the segmenter's mask); the cut stays on the sticker when the mode is left.
 */
public class CutoutHelper {
    private final Activity activity;
    private final View rootView;
    private final StickerView stickerView;
    private boolean active;

    public CutoutHelper(Activity activity, View rootView, StickerView stickerView) {
        this.activity = activity;
        this.rootView = rootView;
        this.stickerView = stickerView;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        BitmapSticker sticker = stickerView.getCurrentBitmapSticker();
        if (active && sticker != null) {
            sticker.setBitmap(Segmenter.cutout(sticker.getBitmap()));
        }
        stickerView.invalidate();
    }
}
