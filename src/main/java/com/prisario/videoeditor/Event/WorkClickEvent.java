/*
 * Wraps the tapped ProjectVideo, fixed at construction, for the receiver to act on.
 */
package com.prisario.videoeditor.Event;

import com.prisario.videoeditor.entity.ProjectVideo;

/** A finished video was tapped in the works list. */
public class WorkClickEvent {
    private final ProjectVideo video;

    public WorkClickEvent(ProjectVideo video) {
        this.video = video;
    }

    public ProjectVideo getVideo() {
        return video;
    }
}
