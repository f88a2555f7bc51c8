/*
 * Carries one flag, pending, fixed at construction and read through isPending.
 */
package com.prisario.videoeditor.Event;

/** A trim handle moved: the next play starts again from the trim start. */
public class TrimFinishEvent {
    private final boolean pending;

    public TrimFinishEvent(boolean pending) {
        this.pending = pending;
    }

    public boolean isPending() {
        return pending;
    }
}
