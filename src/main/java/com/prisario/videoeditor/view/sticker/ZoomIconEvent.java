/*
 * Turns a drag on the zoom icon into StickerView.zoomAndRotateCurrentSticker calls, one per move
 * event, so the sticker follows the finger step by step.
 */
package com.prisario.videoeditor.view.sticker;

import android.view.MotionEvent;

/**
 * Zoom icon: dragging it scales and turns the selected sticker about its centre.
 */
public class ZoomIconEvent implements StickerTouchListener {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // Reported on release only when a listener is set and a sticker is still selected.
        if (stickerView.getOnStickerOperationListener() != null && stickerView.getCurrentSticker() != null) {
            stickerView.getOnStickerOperationListener().onStickerZoomFinished(stickerView.getCurrentSticker());
        }
    }
}
