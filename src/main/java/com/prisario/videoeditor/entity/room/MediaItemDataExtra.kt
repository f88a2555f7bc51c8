/*
 * Room loads a MediaItemData row and attaches the matrix and duration-interval rows whose parent
 * columns match its MEDIA_ID. getFinalMediaItemData then copies both onto the media item.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.Embedded
import androidx.room.Relation

import com.prisario.videoeditor.entity.localRepository.DurationIntervalData
import com.prisario.videoeditor.entity.localRepository.MediaItemData
import com.prisario.videoeditor.entity.localRepository.MediaMatrixData

data class MediaItemDataExtra(
    @Embedded val mediaItemData: MediaItemData,
    @Relation(parentColumn = "MEDIA_ID", entityColumn = "PARENTID") val matrixData: MediaMatrixData?,
    @Relation(
        parentColumn = "MEDIA_ID",
        entityColumn = "PARENT_ID"
    ) val mDurationIntervalData: DurationIntervalData?,
) {
    /**
     * Changes and returns the embedded object itself. A missing relation overwrites the field with
     * null rather than leaving it unchanged.
     */
    fun getFinalMediaItemData(): MediaItemData? {
        mediaItemData?.mediaMatrix = matrixData
        mediaItemData?.videoCutInterval = mDurationIntervalData
        return mediaItemData
    }
}
