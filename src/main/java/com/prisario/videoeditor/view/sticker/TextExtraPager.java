/*
 * A final TextStyleItem subclass that adds no behavior and passes its activity and sticker view
 * straight to the parent.
 */
package com.prisario.videoeditor.view.sticker;

import com.prisario.videoeditor.base.BaseActivity;

public final class TextExtraPager extends TextStyleItem {

    public TextExtraPager(BaseActivity activity, StickerView stickerView) {
        super(activity, stickerView);
    }
}
