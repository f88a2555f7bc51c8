/*
 * Room result wrapper that pairs a doodle row with the DURATION_INTERVAL_DATA row whose PARENT_ID
 * equals its DOODLE_ID.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.Embedded
import androidx.room.Relation
import com.prisario.videoeditor.entity.localRepository.DoodleItemData
import com.prisario.videoeditor.entity.localRepository.DurationIntervalData

data class DoodleItemDataExtra(
    @Embedded val doodleItemData: DoodleItemData,
    @Relation(
        parentColumn = "DOODLE_ID",
        entityColumn = "PARENT_ID",
    ) val mDurationIntervalData: DurationIntervalData,
) {

    // Attaches the related duration interval to the embedded doodle item.
    val finalDoodleItemData: DoodleItemData?
        get() {
            // Each read writes the related interval into the embedded doodle, so the value
            // returned is that same instance, changed in place.
            doodleItemData.durationInterval = mDurationIntervalData
            return doodleItemData
        }
}
