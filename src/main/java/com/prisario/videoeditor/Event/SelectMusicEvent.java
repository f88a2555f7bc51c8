/*
 * Wraps the picked MediaEntity. Receivers must allow for null, which marks a track that couldn't
 * be read.
 */
package com.prisario.videoeditor.Event;

import com.prisario.videoeditor.entity.MediaEntity;

/** A track was picked in one of the music lists (null when it couldn't be read). */
public class SelectMusicEvent {
    private final MediaEntity media;

    public SelectMusicEvent(MediaEntity media) {
        this.media = media;
    }

    public MediaEntity getMedia() {
        return media;
    }
}
