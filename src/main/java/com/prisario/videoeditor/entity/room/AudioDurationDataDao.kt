/*
 * Declares Room access to AUDIO_DURATION_DATA rows, which are found by the pair of project id and
 * media id on top of the AbstractDao contract. Room supplies the annotated query bodies. The Void
 * key type leaves real lookups and deletes to the two-argument load and delete methods.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.prisario.videoeditor.entity.localRepository.AudioDurationData

@Dao
interface AudioDurationDataDao : AbstractDao<AudioDurationData, Void> {

    @Insert
    fun insert(audioDurationData: AudioDurationData)

    @Delete
    fun delete(audioDurationData: AudioDurationData)

    @Update
    fun update(audioDurationData: AudioDurationData)

    /**
     * Removes the row for one project and media pair without needing a loaded entity; if nothing
     * matches, nothing is deleted.
     */
    @Query("DELETE FROM AUDIO_DURATION_DATA WHERE PROJECT_ID = :projectId AND MEDIA_ID = :mediaId")
    fun delete(projectId: String, mediaId: String)

    @Query("SELECT * FROM AUDIO_DURATION_DATA WHERE PROJECT_ID = :projectId AND MEDIA_ID = :mediaId")
    fun load(projectId: String, mediaId: String): AudioDurationData?

    @Query("SELECT count(*) FROM AUDIO_DURATION_DATA")
    override fun count(): Long

    override fun load(key: Void): AudioDurationData? {
        return AudioDurationData()
    }

    override fun deleteByKey(key: Void) {
    }

    @Query("DELETE FROM AUDIO_DURATION_DATA WHERE PROJECT_ID = :projectId")
    fun deleteByProject(projectId: String)

    @Query("SELECT * FROM AUDIO_DURATION_DATA")
    override fun loadAll(): List<AudioDurationData>

}
