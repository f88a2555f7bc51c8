/*
 * Declares Room access to AUDIO_MEDIA_ITEM_DATA by AUDIO_ID and reads rows as
 * AudioMediaItemDataExtra, so each item comes back with its related DurationIntervalData. The load
 * methods call the raw read queries and unwrap each result through finalAudioMediaItemData, which
 * attaches the interval to the item before returning it.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.prisario.videoeditor.entity.localRepository.AudioMediaItemData

@Dao
interface AudioMediaItemDataDao : AbstractDao<AudioMediaItemData, String> {

    @Insert
    fun insert(audioMediaItemData: AudioMediaItemData)

    @Delete
    fun delete(audioMediaItemData: AudioMediaItemData)

    @Update
    fun update(audioMediaItemData: AudioMediaItemData)

    @Query("DELETE FROM AUDIO_MEDIA_ITEM_DATA WHERE AUDIO_ID = :key")
    override fun deleteByKey(key: String)

    /**
     * Returns null when no row has this AUDIO_ID.
     */
    override fun load(key: String): AudioMediaItemData? {
        return readFromDatabase(key)?.finalAudioMediaItemData
    }

    @Query("SELECT * FROM AUDIO_MEDIA_ITEM_DATA WHERE AUDIO_ID = :key")
    fun readFromDatabase(key: String): AudioMediaItemDataExtra?

    @Query("SELECT count(*) FROM AUDIO_MEDIA_ITEM_DATA")
    override fun count(): Long

    @Query("DELETE FROM AUDIO_MEDIA_ITEM_DATA WHERE PROJECT_ID = :projectId")
    fun deleteByProject(projectId: String)

    @Query("SELECT * FROM AUDIO_MEDIA_ITEM_DATA")
    fun readAll(): List<AudioMediaItemDataExtra>

    /**
     * Unwraps every joined row and skips any whose finalAudioMediaItemData is null; an empty table
     * gives an empty list.
     */
    override fun loadAll(): List<AudioMediaItemData> {
        val readAll = readAll()
        val list = ArrayList<AudioMediaItemData>()
        for (extra in readAll) {
            extra.finalAudioMediaItemData?.let {
                list.add(it)
            }
        }
        return list
    }

    @Query("SELECT * FROM AUDIO_MEDIA_ITEM_DATA WHERE PROJECT_ID = :projectId")
    fun readByProject(projectId: String): List<AudioMediaItemDataExtra>

    /**
     * Uses the same unwrapping as loadAll, limited to rows whose PROJECT_ID matches.
     */
    fun loadByProject(projectId: String): List<AudioMediaItemData> {
        val readAll = readByProject(projectId)
        val list = ArrayList<AudioMediaItemData>()
        for (extra in readAll) {
            extra.finalAudioMediaItemData?.let {
                list.add(it)
            }
        }
        return list
    }

}
