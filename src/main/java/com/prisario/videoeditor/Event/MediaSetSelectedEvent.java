/*
 * Carries a folder's id and name. The second constructor copies both from a MediaSet's bucket id
 * and name. The id is fixed, but the name can be replaced later through setName.
 */
package com.prisario.videoeditor.Event;

import com.prisario.videoeditor.entity.MediaSet;

/** A gallery folder was picked (id -1 and a null name for all media). */
public class MediaSetSelectedEvent {
    private final int id;
    private String name;

    public MediaSetSelectedEvent(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public MediaSetSelectedEvent(MediaSet mediaSet) {
        this(mediaSet.getBucketId(), mediaSet.getName());
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
