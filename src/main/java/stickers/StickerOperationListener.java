package stickers;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.prisario.videoeditor.view.sticker.Sticker;

/**
 * What the photo editor's sticker view reports to its panel: a sticker removed, a touch on a sticker.
 */
public interface StickerOperationListener {
    void onStickerRemoved(@NonNull Sticker sticker);

    void onStickerTouch(MotionEvent event);
}
