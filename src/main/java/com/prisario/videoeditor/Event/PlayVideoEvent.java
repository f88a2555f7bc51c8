/*
 * Wraps the tapped ProjectVideo, fixed at construction, so the receiver knows which work to play.
 */
package com.prisario.videoeditor.Event;

import com.prisario.videoeditor.entity.ProjectVideo;

/**
 * Posted when a finished work is tapped; the drafts-and-works screen plays it.
 */
public class PlayVideoEvent {
    private final ProjectVideo video;

    public PlayVideoEvent(ProjectVideo video) {
        this.video = video;
    }

    public ProjectVideo getVideo() {
        return video;
    }
}
