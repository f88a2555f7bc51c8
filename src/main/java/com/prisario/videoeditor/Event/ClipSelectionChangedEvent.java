/*
 * Carries one path, or null when nothing is held, and is immutable once built.
 */
package com.prisario.videoeditor.Event;

/** A file is held for a quick look (its path), or let go (null). */
public class ClipSelectionChangedEvent {
    private final String preview;

    public ClipSelectionChangedEvent(String preview) {
        this.preview = preview;
    }

    public String getPreview() {
        return preview;
    }
}
