/*
 * Carries two ints, a page position and a category type, that together tell receivers which theme
 * page to refresh.
 */
package com.prisario.videoeditor.Event;

/** A theme's download state changed on one theme page (position) for a theme category (type). */
public class DownloadStateEvent {
    private final int position;
    private final int type;

    public DownloadStateEvent(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
