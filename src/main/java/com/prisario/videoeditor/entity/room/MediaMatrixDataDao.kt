/*
 * Room generates the implementation. Here the parent column is PARENTID, written without the
 * underscore used in DURATION_INTERVAL_DATA. The entity methods match rows by the entity's primary
 * key, and deleteByProject clears a whole project.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.prisario.videoeditor.entity.localRepository.MediaMatrixData

/**
 * Room DAO for MEDIA_MATRIX_DATA, keyed by the PARENTID of the media item the matrix belongs to.
 */
@Dao
interface MediaMatrixDataDao : AbstractDao<MediaMatrixData, String> {

    @Insert
    fun insert(entity: MediaMatrixData)

    @Delete
    fun delete(entity: MediaMatrixData)

    @Update
    fun update(entity: MediaMatrixData)

    @Query("DELETE FROM MEDIA_MATRIX_DATA WHERE PARENTID = :key")
    override fun deleteByKey(key: String)

    /**
     * Returns one row: null when no matrix is stored for that parent.
     */
    @Query("SELECT * FROM MEDIA_MATRIX_DATA WHERE PARENTID = :key")
    override fun load(key: String): MediaMatrixData?

    @Query("SELECT count(*) FROM MEDIA_MATRIX_DATA")
    override fun count(): Long

    @Query("DELETE FROM MEDIA_MATRIX_DATA WHERE PROJECT_ID = :projectId")
    fun deleteByProject(projectId: String)

    /**
     * Declared as a MutableList, so callers may change the list Room returns.
     */
    @Query("SELECT * FROM MEDIA_MATRIX_DATA")
    override fun loadAll(): MutableList<MediaMatrixData>
}
