/*
 * Carries one flag, true while the text sticker editor is open.
 */
package com.prisario.videoeditor.Event;

/** The text sticker editor opened (true) or closed. */
public class StickerEditEvent {
    private final boolean editing;

    public StickerEditEvent(boolean editing) {
        this.editing = editing;
    }

    public boolean isEditing() {
        return editing;
    }
}
