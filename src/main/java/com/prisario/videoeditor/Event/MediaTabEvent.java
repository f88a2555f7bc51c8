/*
 * Carries the chosen tab as an int type code, fixed at construction.
 */
package com.prisario.videoeditor.Event;

/** The gallery tab changed (photos, videos or all). */
public class MediaTabEvent {
    private final int type;

    public MediaTabEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
