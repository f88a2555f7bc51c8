/*
 * Callback contract that maps a MediaEntity to its duration interval, offset, path and position,
 * and receives a MediaItem through applyMediaItem. Its onMessage hook ignores messages unless an
 * implementer overrides it.
 */
package com.prisario.videoeditor.activity;

import com.prisario.mediasdk.module.entity.DurationInterval;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.videoeditor.entity.MediaEntity;

public interface MediaItemCallback {
    void applyMediaItem(MediaItem mediaItem);
    DurationInterval getDurationInterval(MediaEntity mediaEntity);
    int getOffset(MediaEntity mediaEntity);
    String getPath(MediaEntity mediaEntity);
    Integer getPosition(MediaEntity mediaEntity);
    default void onMessage(String message){

    }

}
