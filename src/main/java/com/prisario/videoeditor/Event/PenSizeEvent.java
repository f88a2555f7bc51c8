/*
 * Carries a factor applied to the tool's base size, together with the DoodlePen it applies to.
 * Both are fixed at construction.
 */
package com.prisario.videoeditor.Event;

import com.prisario.videoeditor.view.doodle.DoodlePen;

/**
 * A doodle tool's size slider moved: its scale of the base size, and which tool it sizes.
 */
public class PenSizeEvent {

    private final float scale;
    private final DoodlePen pen;

    public PenSizeEvent(float scale, DoodlePen pen) {
        this.scale = scale;
        this.pen = pen;
    }

    public float getScale() {
        return scale;
    }

    public DoodlePen getPen() {
        return pen;
    }
}
