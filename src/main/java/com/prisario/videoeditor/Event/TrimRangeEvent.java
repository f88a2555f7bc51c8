package com.prisario.videoeditor.Event;

/**
 * Posted by the cut page as its handles move: moving is set by the left handle, dragging by the
 * right one; both false when the touch ends. While either is set the preview does not skip the
 * removed range. The first flag is posted false by every caller and read by none.
 */
public class TrimRangeEvent {
    private final boolean seeking;
    private final boolean moving;
    private final boolean dragging;

    public TrimRangeEvent(boolean seeking, boolean moving, boolean dragging) {
        this.seeking = seeking;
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
