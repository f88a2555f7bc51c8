/*
 * Carries a track title and its credit text as two strings, both fixed at construction, for the
 * receiver to show.
 */
package com.prisario.videoeditor.Event;

/** The credit line of a track was asked for. */
public class MusicCopyrightEvent {
    private final String title;
    private final String copyrightInfo;

    public MusicCopyrightEvent(String title, String copyrightInfo) {
        this.title = title;
        this.copyrightInfo = copyrightInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getCopyrightInfo() {
        return copyrightInfo;
    }
}
