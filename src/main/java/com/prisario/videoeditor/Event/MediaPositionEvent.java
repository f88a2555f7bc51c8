/*
 * Event that carries a MediaEntity plus either an index array, an index array with a position, or
 * a selection flag with a position. Fields a constructor does not set keep their defaults:
 * position 0, selected false, indexes null. Only position and the public tag can change after the
 * event is built.
 */
package com.prisario.videoeditor.Event;

import com.prisario.videoeditor.entity.MediaEntity;

public class MediaPositionEvent {
    private MediaEntity entity;
    private int[] indexes;
    private int position = 0;
    private boolean selected = false;
    public String tag = null;

    public MediaPositionEvent(MediaEntity entity, int[] indexes){
        this.entity = entity;
        this.indexes = indexes;
    }

    public MediaPositionEvent(MediaEntity entity, int[] indexes, int position){
        this.entity = entity;
        this.indexes = indexes;
        this.position = position;
    }

    public MediaPositionEvent(MediaEntity entity, boolean selected, int position){
        this.entity = entity;
        this.selected = selected;
        this.position = position;
    }

    public MediaEntity getEntity() {
        return entity;
    }

    public int[] getIndexes() {
        return indexes;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
