package com.prisario.videoeditor.Event;

/**
 * Posted by the trim pages: visible shows the play button (playback stopped by a handle or a
 * drag), false hides it again when playback resumes.
 */
public class SeekLockEvent {
    private final boolean visible;

    public SeekLockEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
