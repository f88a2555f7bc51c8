/*
 * Implementations receive the StickerView itself, so they can act on its selected sticker, as the
 * flip and zoom icons do; a step an implementation does not need is left empty.
 */
package com.prisario.videoeditor.view.sticker;

import android.view.MotionEvent;

/**
 * Touch steps handed on by {@link StickerView}: to its own touch listener, and to the control icon
 * the touch started on (the icon's event, such as {@link StickerRemoveListener}).
 */
public interface StickerTouchListener {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
