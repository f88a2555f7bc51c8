/*
 * A touch listener that removes the sticker view's current sticker when the finger lifts. Down and
 * move do nothing, so pressing alone never removes anything.
 */
package com.prisario.videoeditor.view.sticker;

import android.view.MotionEvent;

/**
 * 移除贴图监听
 */
public class StickerRemoveListener implements StickerTouchListener {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
