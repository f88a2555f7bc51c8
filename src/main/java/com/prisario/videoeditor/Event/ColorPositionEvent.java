/*
 * Carries a picked colour together with its index in the list, both fixed at construction, so
 * receivers can mark the same entry.
 */
package com.prisario.videoeditor.Event;

/** A colour of the colour list was picked, with its position in the list. */
public class ColorPositionEvent {
    private final int color;
    private final int position;

    public ColorPositionEvent(int color, int position) {
        this.color = color;
        this.position = position;
    }

    public int getColor() {
        return color;
    }

    public int getPosition() {
        return position;
    }
}
