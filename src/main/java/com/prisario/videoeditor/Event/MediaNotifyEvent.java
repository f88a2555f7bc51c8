/*
 * Carries a day string and a flag that picks videos (true) or photos (false) for the files to add.
 * Both are set only at construction.
 */
package com.prisario.videoeditor.Event;

/** The files of one day are to be added to the clips, as videos or photos. */
public class MediaNotifyEvent {
    private final String date;
    private final boolean videoMode;

    public MediaNotifyEvent(String date, boolean videoMode) {
        this.date = date;
        this.videoMode = videoMode;
    }

    public String getDate() {
        return date;
    }

    public boolean isVideoMode() {
        return videoMode;
    }
}
