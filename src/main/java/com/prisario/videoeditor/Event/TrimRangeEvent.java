/*
 * Carries three flags fixed at construction. Receivers read moving for the left handle and
 * dragging for the right one, and both false marks the release.
 */
package com.prisario.videoeditor.Event;

/** A cut handle moved: the left one (moving) or the right one (dragging); all false on release. */
public class TrimRangeEvent {
    private final boolean finished;
    private final boolean moving;
    private final boolean dragging;

    public TrimRangeEvent(boolean finished, boolean moving, boolean dragging) {
        this.finished = finished;
        this.moving = moving;
        this.dragging = dragging;
    }

    public boolean isMoving() {
        return moving;
    }

    public boolean isDragging() {
        return dragging;
    }
}
