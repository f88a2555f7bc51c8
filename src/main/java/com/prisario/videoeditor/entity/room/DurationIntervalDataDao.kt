/*
 * Room generates the implementation. insert, delete and update match rows by the entity's primary
 * key. The key queries match PARENT_ID, and deleteByProject removes every interval of one project
 * in a single statement.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.prisario.videoeditor.entity.localRepository.DurationIntervalData

/**
 * Room DAO for DURATION_INTERVAL_DATA, keyed by the PARENT_ID of the media, audio or doodle item
 * the interval belongs to.
 */
@Dao
interface DurationIntervalDataDao : AbstractDao<DurationIntervalData, String> {

    @Insert
    fun insert(entity: DurationIntervalData)

    @Delete
    fun delete(entity: DurationIntervalData)

    @Update
    fun update(entity: DurationIntervalData)

    @Query("DELETE FROM DURATION_INTERVAL_DATA WHERE PARENT_ID = :key")
    override fun deleteByKey(key: String)

    /**
     * Returns one row: null when none matches, and the first row Room reads when several share a
     * PARENT_ID.
     */
    @Query("SELECT * FROM DURATION_INTERVAL_DATA WHERE PARENT_ID = :key")
    override fun load(key: String): DurationIntervalData?

    @Query("SELECT count(*) FROM DURATION_INTERVAL_DATA")
    override fun count(): Long

    @Query("DELETE FROM DURATION_INTERVAL_DATA WHERE PROJECT_ID = :projectId")
    fun deleteByProject(projectId: String)

    @Query("SELECT * FROM DURATION_INTERVAL_DATA")
    override fun loadAll(): List<DurationIntervalData>
}
