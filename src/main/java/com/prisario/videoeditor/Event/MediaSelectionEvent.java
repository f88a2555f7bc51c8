/*
 * Pairs a MediaEntity with an array of selected indexes. The same array reference is stored and
 * returned, so later changes made by the sender show through.
 */
package com.prisario.videoeditor.Event;

import com.prisario.videoeditor.entity.MediaEntity;

public class MediaSelectionEvent {
    private int[] selectedIndexes;
    private MediaEntity entity;
    public MediaSelectionEvent(MediaEntity entity, int[] selectedIndexes){
        this.entity = entity;
        this.selectedIndexes = selectedIndexes;
    }

    public int[] getSelectedIndexes() {
        return selectedIndexes;
    }

    public MediaEntity getEntity() {
        return entity;
    }
}
