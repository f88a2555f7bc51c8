/*
 * Carries one picked colour as an int, fixed at construction.
 */
package com.prisario.videoeditor.Event;

/**
 * A doodle colour was picked.
 */
public class ColorEvent {

    private final int color;

    public ColorEvent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
