/*
 * Groups a project row with the media, doodle and audio rows whose PROJECT_ID equals its own; Room
 * fills these through the embedded and relation fields. getFinalProject then turns each related
 * wrapper into its final data object and stores the three lists on the project.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.Embedded
import androidx.room.Relation
import com.prisario.videoeditor.entity.Project
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemData
import com.prisario.videoeditor.entity.localRepository.DoodleItemData
import com.prisario.videoeditor.entity.localRepository.MediaItemData

data class ProjectExtra(
    @Embedded
    val project: Project,
    @Relation(
        parentColumn = "PROJECT_ID",
        entityColumn = "PROJECT_ID",
        entity = MediaItemData::class
    )
    val dataSource: List<MediaItemDataExtra>,
    @Relation(
        parentColumn = "PROJECT_ID",
        entityColumn = "PROJECT_ID",
        entity = DoodleItemData::class
    )
    val doodleList: List<DoodleItemDataExtra>,
    @Relation(
        parentColumn = "PROJECT_ID",
        entityColumn = "PROJECT_ID",
        entity = AudioMediaItemData::class
    )
    val audioList: List<AudioMediaItemDataExtra>,
) {
    /**
     * Changes and returns the embedded project itself, not a copy. It replaces the project's lists
     * with fresh ArrayLists, which are empty when no related rows exist.
     */
    fun getFinalProject(): Project {
        val list = dataSource.map { it.getFinalMediaItemData() }.toList()
        project.dataSource = ArrayList(list)
        project.doodleList = ArrayList(doodleList.map { it.finalDoodleItemData }.toList())
        project.audioList = ArrayList(audioList.map { it.finalAudioMediaItemData }.toList())
        return project
    }
}
