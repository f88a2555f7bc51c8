/*
 * Room data access for media rows in MEDIA_ITEM_DATA, keyed by MEDIA_ID under the AbstractDao
 * contract. Queries return MediaItemDataExtra wrappers. load, loadAll and loadByProject unwrap
 * each one with getFinalMediaItemData and drop any wrapper that gives null.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.prisario.videoeditor.entity.localRepository.MediaItemData

@Dao
interface MediaItemDataDao : AbstractDao<MediaItemData, String> {

    /**
     * Returns Int, unlike count, and counts only the rows of the given project, giving zero when
     * that project has none.
     */
    @Query(value = "SELECT count(*) FROM MEDIA_ITEM_DATA WHERE PROJECT_ID = :projectId")
    fun countProjectMediaItem(projectId: String): Int

    @Query(value = "SELECT count(*) FROM MEDIA_ITEM_DATA")
    override fun count(): Long

    /**
     * Returns null when no row has this MEDIA_ID, or when the wrapper yields no final item.
     */
    override fun load(key: String) = readFromDatabase(key)?.getFinalMediaItemData()

    @Query(value = "DELETE FROM MEDIA_ITEM_DATA WHERE MEDIA_ID = :key")
    override fun deleteByKey(key: String)

    @Query("DELETE FROM MEDIA_ITEM_DATA WHERE PROJECT_ID = :projectId")
    fun deleteByProject(projectId: String)

    @Update
    fun update(entity: MediaItemData)

    @Insert
    fun insert(entity: MediaItemData)

    override fun loadAll(): List<MediaItemData> {
        val list = ArrayList<MediaItemData>()
        readAll().forEach {
            it.getFinalMediaItemData()?.let { media ->
                list.add(media)
            }
        }
        return list
    }

    /**
     * Same filtering as loadAll, limited to one project's rows, so an unknown projectId gives an
     * empty list.
     */
    fun loadByProject(projectId: String): List<MediaItemData> {
        val list = ArrayList<MediaItemData>()
        readByProject(projectId).forEach {
            it.getFinalMediaItemData()?.let { media ->
                list.add(media)
            }
        }
        return list
    }

    @Query("SELECT * FROM MEDIA_ITEM_DATA")
    fun readAll(): List<MediaItemDataExtra>

    @Delete
    fun delete(entity: MediaItemData)

    @Query("SELECT * FROM MEDIA_ITEM_DATA WHERE MEDIA_ID = :key")
    fun readFromDatabase(key: String): MediaItemDataExtra?

    @Query("SELECT * FROM MEDIA_ITEM_DATA WHERE PROJECT_ID = :projectId")
    fun readByProject(projectId: String): List<MediaItemDataExtra>
}
