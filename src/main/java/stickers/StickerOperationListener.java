/*
 * Callback interface for the sticker view's events. Every method except onStickerTouch has an
 * empty default, so an implementation needs onStickerTouch plus only the events it uses.
 */
package stickers;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.prisario.videoeditor.view.sticker.Sticker;

import element.BaseSticker;

/**
 * What the photo editor's sticker view reports to its panel: a sticker removed, a touch on a sticker,
 * a sticker picked up or moved (each screen overrides what it uses).
 */
public interface StickerOperationListener {
    /**
     * Takes the base Sticker type, whereas the other callbacks take BaseSticker.
     */
    default void onStickerRemoved(@NonNull Sticker sticker) {
    }

    default void onStickerSelected(@NonNull BaseSticker currentSticker) {
    }

    default void onStickerUnselected(@NonNull BaseSticker currentSticker) {
    }

    default void onStickerEdited(@NonNull BaseSticker sticker) {
    }

    default void onStickerMoved(@NonNull BaseSticker sticker) {
    }

    /**
     * The only abstract method, so every implementation must handle raw touch events.
     */
    void onStickerTouch(MotionEvent event);
}
