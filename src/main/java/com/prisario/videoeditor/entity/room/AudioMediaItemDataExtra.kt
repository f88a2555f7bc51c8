/*
 * Pairs an embedded AudioMediaItemData row with the DurationIntervalData whose PARENT_ID equals
 * its AUDIO_ID, so Room loads both together.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.Embedded
import androidx.room.Relation

import com.prisario.videoeditor.entity.localRepository.AudioMediaItemData
import com.prisario.videoeditor.entity.localRepository.DurationIntervalData

data class AudioMediaItemDataExtra(
    @Embedded
    val audioMediaItemData: AudioMediaItemData,
    @Relation(parentColumn = "AUDIO_ID", entityColumn = "PARENT_ID")
    val mDurationIntervalData: DurationIntervalData
) {

    /**
     * Writes the interval into the embedded item's durationInterval and returns that same object,
     * so every read of this property changes the item.
     */
    val finalAudioMediaItemData: AudioMediaItemData?
        get() = audioMediaItemData?.let {
            it.durationInterval = mDurationIntervalData
            return it
        }
}
