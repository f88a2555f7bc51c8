/*
 * Carries one flag. True is the paused case, and it also means the host shows its play button.
 */
package com.prisario.videoeditor.Event;

/** A trim fragment paused the preview for a handle drag (true) or let it play on (false). */
public class SeekLockEvent {
    private final boolean visible;

    public SeekLockEvent(boolean visible) {
        this.visible = visible;
    }

    /** Whether the host shows its play button. */
    public boolean isVisible() {
        return visible;
    }
}
