/*
 * Declares the Room queries for the PROJECT table, keyed by the String PROJECT_ID. Room generates
 * most of these methods from their annotations, but load is written here. It reads the project
 * together with its related rows through readFromDatabase, then lets ProjectExtra copy those rows
 * into the Project.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.prisario.videoeditor.entity.Project
import kotlinx.coroutines.flow.Flow

@Dao
interface ProjectDao : AbstractDao<Project, String> {
    @Query("SELECT * FROM PROJECT ORDER BY CREATE_TIME DESC")
    override fun loadAll(): MutableList<Project>

    @Query("SELECT * FROM PROJECT ORDER BY CREATE_TIME DESC")
    fun observeAll(): Flow<List<Project>>

    @Query("SELECT * FROM PROJECT WHERE PROJECT_ID == :key")
    @Transaction
     fun readFromDatabase(key: String): ProjectExtra?

    override fun load(key: String): Project? {
        return readFromDatabase(key)?.getFinalProject()
    }

    /**
     * The comparison is strict, so a project whose CREATE_TIME equals date is excluded.
     */
    @Query("SELECT * FROM PROJECT WHERE CREATE_TIME > :date")
    fun loadProjectAfter(date: Long): List<Project>

    @Query("DELETE FROM PROJECT WHERE PROJECT_ID == :key")
    override fun deleteByKey(key: String)

    @Query("SELECT count(*) FROM PROJECT WHERE PROJECT_ID == :key")
    fun countByKey(key: String): Long

    @Query("SELECT count(*) FROM PROJECT")
    override fun count(): Long

    @Insert
    fun insert(entity: Project)

    @Delete
    fun delete(entity: Project)

    @Update
    fun update(entity: Project)
}
