/*
 * Acts only on release: down and move do nothing, and the up calls StickerView.flipCurrentSticker,
 * which toggles the selected sticker's horizontal flip and returns at once when nothing is
 * selected.
 */
package com.prisario.videoeditor.view.sticker;

import android.view.MotionEvent;

/**
 * Flip icon: on release it mirrors the selected sticker left to right.
 */
public class FlipIconEvent implements StickerTouchListener {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker();
    }
}
