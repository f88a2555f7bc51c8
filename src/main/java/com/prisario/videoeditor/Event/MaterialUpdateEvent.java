/*
 * Event that carries one int index, fixed when it is built.
 */
package com.prisario.videoeditor.Event;

public class MaterialUpdateEvent {
    private int index;
    public MaterialUpdateEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
