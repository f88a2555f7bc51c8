/*
 * Holds a single duration in milliseconds, set once in the constructor and read by the receiver
 * for the export.
 */
package com.prisario.videoeditor.Event;

/**
 * Posted once a draft is loaded for sharing; the drafts-and-works screen exports it as a video of
 * this duration in milliseconds.
 */
public class DraftMergeEvent {
    private final long duration;

    public DraftMergeEvent(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
