/*
 * Declares Room queries for STICKER_GALLERY_DATA, whose rows are split by IS_GALLERY into gallery
 * rows (1) and rows with 0. Rows are looked up or removed by PATH, by RESOURCE_ID, or by both
 * together, with list and Flow readers for each half. The key type given to AbstractDao is Unit,
 * so the key-based members get bodies here that never touch the database.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData

import kotlinx.coroutines.flow.Flow

@Dao
interface StickerGalleryDataDao : AbstractDao<StickerGalleryData, Unit> {
    @Insert
    fun insert(entity: StickerGalleryData)

    @Delete
    fun delete(entity: StickerGalleryData)

    @Update
    fun update(entity: StickerGalleryData)

    @Query("DELETE FROM STICKER_GALLERY_DATA WHERE PATH = :path")
    fun deleteByPath(path: String)

    @Query("DELETE FROM STICKER_GALLERY_DATA WHERE RESOURCE_ID = :resourceId")
    fun deleteByResourceId(resourceId: Int)

    /**
     * Removes only rows matching both PATH and RESOURCE_ID; a row that matches just one of them is
     * kept.
     */
    @Query("DELETE FROM STICKER_GALLERY_DATA WHERE PATH = :path AND RESOURCE_ID = :resourceId")
    fun delete(path: String, resourceId: Int)

    @Query("SELECT * FROM STICKER_GALLERY_DATA")
    override fun loadAll(): MutableList<StickerGalleryData>

    @Query("SELECT * FROM STICKER_GALLERY_DATA WHERE IS_GALLERY = 1")
    fun loadAllGallery(): MutableList<StickerGalleryData>

    /**
     * Same query as loadAllGallery, but as a Flow that emits a new list when the table changes.
     */
    @Query("SELECT * FROM STICKER_GALLERY_DATA WHERE IS_GALLERY = 1")
    fun galleryFlow(): Flow<MutableList<StickerGalleryData>>

    @Query("SELECT * FROM STICKER_GALLERY_DATA WHERE IS_GALLERY = 0")
    fun loadAllResource(): MutableList<StickerGalleryData>

    /**
     * Flow counterpart of loadAllResource, covering rows with IS_GALLERY = 0.
     */
    @Query("SELECT * FROM STICKER_GALLERY_DATA WHERE IS_GALLERY = 0")
    fun historyFlow(): Flow<MutableList<StickerGalleryData>>

    /**
     * A Unit key identifies no row, so this does nothing; deleteByPath and deleteByResourceId
     * remove rows.
     */
    override fun deleteByKey(key: Unit) {

    }

    /**
     * Returns a newly built StickerGalleryData, never null and never read from the table.
     */
    override fun load(key: Unit): StickerGalleryData? {
        return StickerGalleryData()
    }

    @Query("SELECT count(*) FROM STICKER_GALLERY_DATA")
    override fun count(): Long

    /**
     * If several rows share the PATH, only one of them is returned.
     */
    @Query("SELECT * FROM STICKER_GALLERY_DATA WHERE PATH = :path")
    fun load(path: String): StickerGalleryData?

    @Query("SELECT * FROM STICKER_GALLERY_DATA WHERE RESOURCE_ID = :resourceId")
    fun load(resourceId: Int): StickerGalleryData?

    @Query("SELECT * FROM STICKER_GALLERY_DATA WHERE PATH = :path AND RESOURCE_ID = :resourceId")
    fun load(path: String, resourceId: Int): StickerGalleryData?

    @Query("SELECT count(*) FROM STICKER_GALLERY_DATA WHERE PATH = :path AND RESOURCE_ID = :resourceId")
    fun count(path: String, resourceId: Int): Int

}
