package com.prisario.videoeditor.Event;

/**
 * Posted by the trim page when its right handle has moved: the next play starts again from the
 * trim start.
 */
public class TrimFinishEvent {
    private final boolean pending;

    public TrimFinishEvent(boolean pending) {
        this.pending = pending;
    }

    public boolean isPending() {
        return pending;
    }
}
