/*
 * Room generates the implementation of these queries on the OUT_PUT_AUDIO table; the key-based
 * methods fill in AbstractDao's contract with a Long _id.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.prisario.videoeditor.entity.OutPutAudio

/**
 * Room DAO for the audio files extracted from videos (OUT_PUT_AUDIO), newest first.
 */
@Dao
interface OutPutAudioDao : AbstractDao<OutPutAudio, Long> {

    /**
     * With Room's default conflict strategy, inserting a row whose _id already exists fails with
     * an exception.
     */
    @Insert
    fun insert(entity: OutPutAudio)

    @Delete
    fun delete(entity: OutPutAudio)

    @Update
    fun update(entity: OutPutAudio)

    @Query("DELETE FROM OUT_PUT_AUDIO WHERE _id = :key")
    override fun deleteByKey(key: Long)

    /**
     * Returns null when no row has that _id.
     */
    @Query("SELECT * FROM OUT_PUT_AUDIO WHERE _id == :key")
    override fun load(key: Long): OutPutAudio?

    @Query("SELECT count(*) FROM OUT_PUT_AUDIO")
    override fun count(): Long

    @Query("SELECT * FROM OUT_PUT_AUDIO ORDER BY CREATE_TIME DESC")
    override fun loadAll(): MutableList<OutPutAudio>
}
