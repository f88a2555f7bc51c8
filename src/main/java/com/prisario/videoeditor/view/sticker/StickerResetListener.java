/*
 * A touch listener that resets the sticker view's current sticker on finger lift. Down and move
 * are ignored, so the reset fires only once the touch ends.
 */
package com.prisario.videoeditor.view.sticker;

import android.view.MotionEvent;

/**
 * 还原贴图
 */
public class StickerResetListener implements StickerTouchListener {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.resetCurrentSticker();
    }
}
