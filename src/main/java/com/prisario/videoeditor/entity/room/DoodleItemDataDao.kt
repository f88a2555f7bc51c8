/*
 * Room data access for doodle rows in DOODLE_ITEM_DATA, built on the shared AbstractDao contract
 * keyed by DOODLE_ID. The read* queries return DoodleItemDataExtra wrappers. The load* methods
 * unwrap each one through finalDoodleItemData, so callers get doodles with their duration interval
 * already attached.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.prisario.videoeditor.entity.localRepository.DoodleItemData

@Dao
interface DoodleItemDataDao : AbstractDao<DoodleItemData, String> {

    @Query(value = "SELECT count(*) FROM DOODLE_ITEM_DATA")
    override fun count(): Long

    @Query(value = "DELETE FROM DOODLE_ITEM_DATA WHERE DOODLE_ID = :key")
    override fun deleteByKey(key: String)

    @Query("DELETE FROM DOODLE_ITEM_DATA WHERE PROJECT_ID = :projectId")
    fun deleteByProject(projectId: String)

    @Query("SELECT * FROM DOODLE_ITEM_DATA WHERE DOODLE_ID = :key")
    fun readFromDatabase(key: String): DoodleItemDataExtra?

    override fun load(key: String) = readFromDatabase(key)?.finalDoodleItemData

    @Query("SELECT * FROM DOODLE_ITEM_DATA")
    fun readAll(): List<DoodleItemDataExtra>

    override fun loadAll(): List<DoodleItemData> {
        val list = ArrayList<DoodleItemData>()
        // Rows whose finalDoodleItemData is null are skipped, so the result can be shorter than
        // what readAll returned.
        readAll().forEach {
            it.finalDoodleItemData?.let { doodle ->
                list.add(doodle)
            }
        }
        return list
    }

    @Query("SELECT * FROM DOODLE_ITEM_DATA WHERE PROJECT_ID = :projectId")
    fun readByProject(projectId: String): List<DoodleItemDataExtra>

    fun loadByProject(projectId: String): List<DoodleItemData> {
        val list = ArrayList<DoodleItemData>()
        readByProject(projectId).forEach {
            it.finalDoodleItemData?.let { doodle ->
                list.add(doodle)
            }
        }
        return list
    }

    @Update
    fun update(entity: DoodleItemData)

    @Insert
    fun insert(entity: DoodleItemData)

    @Delete
    fun delete(entity: DoodleItemData)
}
