/*
 * Default touch callbacks for a sticker view: a press goes to the view's icon handling, moves are
 * ignored, and a release reports the current sticker to the operation listener when one is set.
 */
package com.prisario.videoeditor.view.sticker;

import android.view.MotionEvent;

public class DefaultStickerTouchListener implements StickerTouchListener {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        stickerView.handleIconTouch(event);
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener()
                    .onStickerTouchedUp(stickerView.getCurrentSticker());
        }
    }

}
