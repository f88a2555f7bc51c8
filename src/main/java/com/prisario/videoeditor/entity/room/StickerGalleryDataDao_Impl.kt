/*
 * Stores and reads sticker entries in the STICKER_GALLERY_DATA table of a Room database,
 * implementing StickerGalleryDataDao. Writes run through performBlocking inside a transaction, and
 * one-shot reads run through it on a read-only connection. galleryFlow and historyFlow return
 * Flows that Room re-queries whenever the table changes. The entity-based delete and update find a
 * row by the pair of RESOURCE_ID and PATH, while the parameter-based methods match on either
 * column alone or on both. Every read maps columns by name into a fresh StickerGalleryData; the
 * two flags are stored as 1 or 0, and the update time passes through one shared DateConverters
 * instance.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.prisario.videoeditor.entity.localRepository.DateConverters
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData

import kotlin.reflect.KClass

import java.util.Date

import kotlinx.coroutines.flow.Flow

/**
 * Holds one query adapter per entity operation. Each adapter is built once in init and reused for
 * every call, so a call only binds values and runs the statement on the connection that
 * performBlocking supplies.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class StickerGalleryDataDao_Impl(
  __db: RoomDatabase,
) : StickerGalleryDataDao {
  /**
   * Database handle passed to every performBlocking and createFlow call. The adapters never hold
   * it; they get a connection per call through insert or handle.
   */
  private val __db: RoomDatabase

  /**
   * Binds every column of an entity for a new row; used only by insert.
   */
  private val __insertAdapterOfStickerGalleryData: EntityInsertAdapter<StickerGalleryData>

  /**
   * Single converter instance shared by the insert and update bindings and by every read, so
   * UPDATE_TIME is converted the same way in both directions. It is created here directly, and
   * getRequiredConverters returns an empty list.
   */
  private val __dateConverters: DateConverters = DateConverters()


  /**
   * Binds only the two key fields, so the other fields of the passed entity have no effect on
   * which row is removed.
   */
  private val __deleteAdapterOfStickerGalleryData: EntityDeleteOrUpdateAdapter<StickerGalleryData>

  /**
   * Binds all five columns for the SET list and then the two key fields again for the WHERE
   * clause.
   */
  private val __updateAdapterOfStickerGalleryData: EntityDeleteOrUpdateAdapter<StickerGalleryData>
  init {
    this.__db = __db
    this.__insertAdapterOfStickerGalleryData = object : EntityInsertAdapter<StickerGalleryData>() {
      // With OR ABORT, a constraint conflict fails the statement and throws instead of replacing
      // an existing row. Inserting a row that clashes with a stored one therefore raises an error
      // rather than overwriting it.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `STICKER_GALLERY_DATA` (`PATH`,`IS_GIF`,`RESOURCE_ID`,`IS_GALLERY`,`UPDATE_TIME`) VALUES (?,?,?,?,?)"

      // Placeholders are 1-based and follow the column order of the INSERT list: PATH, IS_GIF,
      // RESOURCE_ID, IS_GALLERY, UPDATE_TIME. Reordering either side without the other would put
      // values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: StickerGalleryData) {
        statement.bindText(1, entity.path)
        // Booleans are stored as integers, true as 1 and false as 0. Reads treat any nonzero value
        // as true, so a stored 2 would also read back as true.
        val _tmp: Int = if (entity.isGif) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        // Widening the Int resourceId to Long is lossless, and reads narrow it back with toInt.
        statement.bindLong(3, entity.resourceId.toLong())
        val _tmp_1: Int = if (entity.isGallery) 1 else 0
        statement.bindLong(4, _tmp_1.toLong())
        // When the converter yields null, the column is set to SQL NULL. The reads check for this
        // with isNull before calling getLong.
        val _tmp_2: Long? = __dateConverters.dateToTimestamp(entity.updateTime)
        if (_tmp_2 == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmp_2)
        }
      }
    }
    this.__deleteAdapterOfStickerGalleryData = object : EntityDeleteOrUpdateAdapter<StickerGalleryData>() {
      // Both conditions must hold, so a row with the same PATH but another RESOURCE_ID is kept.
      protected override fun createQuery(): String = "DELETE FROM `STICKER_GALLERY_DATA` WHERE `RESOURCE_ID` = ? AND `PATH` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StickerGalleryData) {
        statement.bindLong(1, entity.resourceId.toLong())
        statement.bindText(2, entity.path)
      }
    }
    this.__updateAdapterOfStickerGalleryData = object : EntityDeleteOrUpdateAdapter<StickerGalleryData>() {
      // Both key columns appear in the SET list and in the WHERE clause, bound from the same
      // entity fields, so an update writes the key back unchanged and never moves a row to a new
      // key. For example, an entity with path "a.png" and resourceId 3 updates only the row (3,
      // "a.png"); if no such row exists, nothing changes and no exception is thrown.
      protected override fun createQuery(): String = "UPDATE OR ABORT `STICKER_GALLERY_DATA` SET `PATH` = ?,`IS_GIF` = ?,`RESOURCE_ID` = ?,`IS_GALLERY` = ?,`UPDATE_TIME` = ? WHERE `RESOURCE_ID` = ? AND `PATH` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StickerGalleryData) {
        statement.bindText(1, entity.path)
        val _tmp: Int = if (entity.isGif) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        statement.bindLong(3, entity.resourceId.toLong())
        val _tmp_1: Int = if (entity.isGallery) 1 else 0
        statement.bindLong(4, _tmp_1.toLong())
        val _tmp_2: Long? = __dateConverters.dateToTimestamp(entity.updateTime)
        if (_tmp_2 == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmp_2)
        }
        // Slots 6 and 7 feed the WHERE clause and must follow its order, RESOURCE_ID then PATH.
        // This is the reverse of the order used in slots 1 and 3.
        statement.bindLong(6, entity.resourceId.toLong())
        statement.bindText(7, entity.path)
      }
    }
  }

  public override fun insert(entity: StickerGalleryData) {
    // Read-only false and transaction true make the insert run in a write transaction, blocking
    // the caller until it commits or throws.
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfStickerGalleryData.insert(_connection, entity)
    }
  }

  public override fun count(): Long {
    val _sql: String = "SELECT count(*) FROM STICKER_GALLERY_DATA"
    // Read-only connection with no transaction, as used by every one-shot query here.
    return performBlocking(this.__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long
        // count(*) always yields one row, so the 0L branch only covers a statement that returns
        // nothing.
        if (_stmt.step()) {
          val _tmp: Long
          _tmp = _stmt.getLong(0)
          _result = _tmp
        } else {
          _result = 0L
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement whether the read returns or throws;
        // each query method below follows the same pattern.
        _stmt.close()
      }
    }
  }

  /**
   * Counts rows matching both path and resourceId, which tells callers whether that exact pair is
   * stored.
   */
  public override fun count(path: String, resourceId: Int): Int {
    val _sql: String = "SELECT count(*) FROM STICKER_GALLERY_DATA WHERE PATH = ? AND RESOURCE_ID = ?"
    return performBlocking(this.__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, path)
        _argIndex = 2
        _stmt.bindLong(_argIndex, resourceId.toLong())
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          // toInt keeps counts up to Int.MAX_VALUE exact; larger counts would wrap.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun delete(entity: StickerGalleryData) {
    // handle returns the number of affected rows, which is discarded here, so deleting a missing
    // entry is silent.
    performBlocking(__db, false, true) { _connection ->
      __deleteAdapterOfStickerGalleryData.handle(_connection, entity)
    }
  }

  public override fun update(entity: StickerGalleryData) {
    // A transactional write like insert; the affected-row count from handle is likewise ignored.
    performBlocking(__db, false, true) { _connection ->
      __updateAdapterOfStickerGalleryData.handle(_connection, entity)
    }
  }

  /**
   * Removes the same rows as delete(entity) for the same pair, without needing a
   * StickerGalleryData instance.
   */
  public override fun delete(path: String, resourceId: Int) {
    val _sql: String = "DELETE FROM STICKER_GALLERY_DATA WHERE PATH = ? AND RESOURCE_ID = ?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, path)
        _argIndex = 2
        _stmt.bindLong(_argIndex, resourceId.toLong())
        // A single step runs the DELETE. No row comes back, so the Boolean result of step is not
        // used.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the first row whose PATH matches, or null. If the same path is stored under several
   * resource ids, only one is mapped, and without an ORDER BY SQLite does not fix which one.
   */
  public override fun load(path: String): StickerGalleryData? {
    val _sql: String = "SELECT * FROM STICKER_GALLERY_DATA WHERE PATH = ?"
    return performBlocking(this.__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, path)
        // Column positions are looked up by name on the prepared SELECT *, so the mapping does not
        // depend on the table's column order; a missing column throws.
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
        val _columnIndexOfIsGif: Int = getColumnIndexOrThrow(_stmt, "IS_GIF")
        val _columnIndexOfResourceId: Int = getColumnIndexOrThrow(_stmt, "RESOURCE_ID")
        val _columnIndexOfIsGallery: Int = getColumnIndexOrThrow(_stmt, "IS_GALLERY")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "UPDATE_TIME")
        val _result: StickerGalleryData?
        if (_stmt.step()) {
          val _tmpPath: String
          _tmpPath = _stmt.getText(_columnIndexOfPath)
          val _tmpIsGif: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsGif).toInt()
          _tmpIsGif = _tmp != 0
          val _tmpResourceId: Int
          // Narrowing back with toInt leaves values written from an Int unchanged.
          _tmpResourceId = _stmt.getLong(_columnIndexOfResourceId).toInt()
          val _tmpIsGallery: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsGallery).toInt()
          _tmpIsGallery = _tmp_1 != 0
          val _tmpUpdateTime: Date?
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfUpdateTime)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfUpdateTime)
          }
          _tmpUpdateTime = __dateConverters.fromTimestamp(_tmp_2)
          // The entity is built with its no-argument constructor and then filled property by
          // property, so each mapped property must be writable.
          _result = StickerGalleryData().apply {
            this.path = _tmpPath
            this.isGif = _tmpIsGif
            this.resourceId = _tmpResourceId
            this.isGallery = _tmpIsGallery
            this.updateTime = _tmpUpdateTime
          }
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same mapping as load(path), keyed by RESOURCE_ID. With several rows for one id, one of them is
   * returned in SQLite's unspecified order.
   */
  public override fun load(resourceId: Int): StickerGalleryData? {
    val _sql: String = "SELECT * FROM STICKER_GALLERY_DATA WHERE RESOURCE_ID = ?"
    return performBlocking(this.__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, resourceId.toLong())
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
        val _columnIndexOfIsGif: Int = getColumnIndexOrThrow(_stmt, "IS_GIF")
        val _columnIndexOfResourceId: Int = getColumnIndexOrThrow(_stmt, "RESOURCE_ID")
        val _columnIndexOfIsGallery: Int = getColumnIndexOrThrow(_stmt, "IS_GALLERY")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "UPDATE_TIME")
        val _result: StickerGalleryData?
        if (_stmt.step()) {
          val _tmpPath: String
          _tmpPath = _stmt.getText(_columnIndexOfPath)
          val _tmpIsGif: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsGif).toInt()
          _tmpIsGif = _tmp != 0
          val _tmpResourceId: Int
          _tmpResourceId = _stmt.getLong(_columnIndexOfResourceId).toInt()
          val _tmpIsGallery: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsGallery).toInt()
          _tmpIsGallery = _tmp_1 != 0
          val _tmpUpdateTime: Date?
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfUpdateTime)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfUpdateTime)
          }
          _tmpUpdateTime = __dateConverters.fromTimestamp(_tmp_2)
          _result = StickerGalleryData().apply {
            this.path = _tmpPath
            this.isGif = _tmpIsGif
            this.resourceId = _tmpResourceId
            this.isGallery = _tmpIsGallery
            this.updateTime = _tmpUpdateTime
          }
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Matches the same pair that the entity delete and update use, so it returns the row those calls
   * would affect.
   */
  public override fun load(path: String, resourceId: Int): StickerGalleryData? {
    val _sql: String = "SELECT * FROM STICKER_GALLERY_DATA WHERE PATH = ? AND RESOURCE_ID = ?"
    return performBlocking(this.__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, path)
        _argIndex = 2
        _stmt.bindLong(_argIndex, resourceId.toLong())
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
        val _columnIndexOfIsGif: Int = getColumnIndexOrThrow(_stmt, "IS_GIF")
        val _columnIndexOfResourceId: Int = getColumnIndexOrThrow(_stmt, "RESOURCE_ID")
        val _columnIndexOfIsGallery: Int = getColumnIndexOrThrow(_stmt, "IS_GALLERY")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "UPDATE_TIME")
        val _result: StickerGalleryData?
        if (_stmt.step()) {
          val _tmpPath: String
          _tmpPath = _stmt.getText(_columnIndexOfPath)
          val _tmpIsGif: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsGif).toInt()
          _tmpIsGif = _tmp != 0
          val _tmpResourceId: Int
          _tmpResourceId = _stmt.getLong(_columnIndexOfResourceId).toInt()
          val _tmpIsGallery: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsGallery).toInt()
          _tmpIsGallery = _tmp_1 != 0
          val _tmpUpdateTime: Date?
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfUpdateTime)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfUpdateTime)
          }
          _tmpUpdateTime = __dateConverters.fromTimestamp(_tmp_2)
          _result = StickerGalleryData().apply {
            this.path = _tmpPath
            this.isGif = _tmpIsGif
            this.resourceId = _tmpResourceId
            this.isGallery = _tmpIsGallery
            this.updateTime = _tmpUpdateTime
          }
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row with this path, whatever its RESOURCE_ID.
   */
  public override fun deleteByPath(path: String) {
    val _sql: String = "DELETE FROM STICKER_GALLERY_DATA WHERE PATH = ?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, path)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row with this RESOURCE_ID, across all paths.
   */
  public override fun deleteByResourceId(resourceId: Int) {
    val _sql: String = "DELETE FROM STICKER_GALLERY_DATA WHERE RESOURCE_ID = ?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, resourceId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * createFlow watches STICKER_GALLERY_DATA and re-runs the query after any write to that table.
   * Each run emits a new list, including after writes that only touch rows with IS_GALLERY = 0.
   */
  public override fun galleryFlow(): Flow<MutableList<StickerGalleryData>> {
    val _sql: String = "SELECT * FROM STICKER_GALLERY_DATA WHERE IS_GALLERY = 1"
    return createFlow(__db, false, arrayOf("STICKER_GALLERY_DATA")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
        val _columnIndexOfIsGif: Int = getColumnIndexOrThrow(_stmt, "IS_GIF")
        val _columnIndexOfResourceId: Int = getColumnIndexOrThrow(_stmt, "RESOURCE_ID")
        val _columnIndexOfIsGallery: Int = getColumnIndexOrThrow(_stmt, "IS_GALLERY")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "UPDATE_TIME")
        val _result: MutableList<StickerGalleryData> = mutableListOf()
        // Loops over every row; when none match, the emitted list is empty rather than null.
        while (_stmt.step()) {
          val _item: StickerGalleryData
          val _tmpPath: String
          _tmpPath = _stmt.getText(_columnIndexOfPath)
          val _tmpIsGif: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsGif).toInt()
          _tmpIsGif = _tmp != 0
          val _tmpResourceId: Int
          _tmpResourceId = _stmt.getLong(_columnIndexOfResourceId).toInt()
          val _tmpIsGallery: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsGallery).toInt()
          _tmpIsGallery = _tmp_1 != 0
          val _tmpUpdateTime: Date?
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfUpdateTime)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfUpdateTime)
          }
          _tmpUpdateTime = __dateConverters.fromTimestamp(_tmp_2)
          _item = StickerGalleryData().apply {
            this.path = _tmpPath
            this.isGif = _tmpIsGif
            this.resourceId = _tmpResourceId
            this.isGallery = _tmpIsGallery
            this.updateTime = _tmpUpdateTime
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Selects the rows with IS_GALLERY = 0. The adapters here only ever write 0 or 1, so for rows
   * they store this flow and galleryFlow split the table between them.
   */
  public override fun historyFlow(): Flow<MutableList<StickerGalleryData>> {
    val _sql: String = "SELECT * FROM STICKER_GALLERY_DATA WHERE IS_GALLERY = 0"
    return createFlow(__db, false, arrayOf("STICKER_GALLERY_DATA")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
        val _columnIndexOfIsGif: Int = getColumnIndexOrThrow(_stmt, "IS_GIF")
        val _columnIndexOfResourceId: Int = getColumnIndexOrThrow(_stmt, "RESOURCE_ID")
        val _columnIndexOfIsGallery: Int = getColumnIndexOrThrow(_stmt, "IS_GALLERY")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "UPDATE_TIME")
        val _result: MutableList<StickerGalleryData> = mutableListOf()
        while (_stmt.step()) {
          val _item: StickerGalleryData
          val _tmpPath: String
          _tmpPath = _stmt.getText(_columnIndexOfPath)
          val _tmpIsGif: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsGif).toInt()
          _tmpIsGif = _tmp != 0
          val _tmpResourceId: Int
          _tmpResourceId = _stmt.getLong(_columnIndexOfResourceId).toInt()
          val _tmpIsGallery: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsGallery).toInt()
          _tmpIsGallery = _tmp_1 != 0
          val _tmpUpdateTime: Date?
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfUpdateTime)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfUpdateTime)
          }
          _tmpUpdateTime = __dateConverters.fromTimestamp(_tmp_2)
          _item = StickerGalleryData().apply {
            this.path = _tmpPath
            this.isGif = _tmpIsGif
            this.resourceId = _tmpResourceId
            this.isGallery = _tmpIsGallery
            this.updateTime = _tmpUpdateTime
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row in SQLite's unspecified order, mapped the same way as the single-row loads.
   */
  public override fun loadAll(): MutableList<StickerGalleryData> {
    val _sql: String = "SELECT * FROM STICKER_GALLERY_DATA"
    return performBlocking(this.__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
        val _columnIndexOfIsGif: Int = getColumnIndexOrThrow(_stmt, "IS_GIF")
        val _columnIndexOfResourceId: Int = getColumnIndexOrThrow(_stmt, "RESOURCE_ID")
        val _columnIndexOfIsGallery: Int = getColumnIndexOrThrow(_stmt, "IS_GALLERY")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "UPDATE_TIME")
        val _result: MutableList<StickerGalleryData> = mutableListOf()
        while (_stmt.step()) {
          val _item: StickerGalleryData
          val _tmpPath: String
          _tmpPath = _stmt.getText(_columnIndexOfPath)
          val _tmpIsGif: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsGif).toInt()
          _tmpIsGif = _tmp != 0
          val _tmpResourceId: Int
          _tmpResourceId = _stmt.getLong(_columnIndexOfResourceId).toInt()
          val _tmpIsGallery: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsGallery).toInt()
          _tmpIsGallery = _tmp_1 != 0
          val _tmpUpdateTime: Date?
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfUpdateTime)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfUpdateTime)
          }
          _tmpUpdateTime = __dateConverters.fromTimestamp(_tmp_2)
          _item = StickerGalleryData().apply {
            this.path = _tmpPath
            this.isGif = _tmpIsGif
            this.resourceId = _tmpResourceId
            this.isGallery = _tmpIsGallery
            this.updateTime = _tmpUpdateTime
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read with the same filter as galleryFlow, running on the calling thread instead of
   * emitting on change.
   */
  public override fun loadAllGallery(): MutableList<StickerGalleryData> {
    val _sql: String = "SELECT * FROM STICKER_GALLERY_DATA WHERE IS_GALLERY = 1"
    return performBlocking(this.__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
        val _columnIndexOfIsGif: Int = getColumnIndexOrThrow(_stmt, "IS_GIF")
        val _columnIndexOfResourceId: Int = getColumnIndexOrThrow(_stmt, "RESOURCE_ID")
        val _columnIndexOfIsGallery: Int = getColumnIndexOrThrow(_stmt, "IS_GALLERY")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "UPDATE_TIME")
        val _result: MutableList<StickerGalleryData> = mutableListOf()
        while (_stmt.step()) {
          val _item: StickerGalleryData
          val _tmpPath: String
          _tmpPath = _stmt.getText(_columnIndexOfPath)
          val _tmpIsGif: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsGif).toInt()
          _tmpIsGif = _tmp != 0
          val _tmpResourceId: Int
          _tmpResourceId = _stmt.getLong(_columnIndexOfResourceId).toInt()
          val _tmpIsGallery: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsGallery).toInt()
          _tmpIsGallery = _tmp_1 != 0
          val _tmpUpdateTime: Date?
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfUpdateTime)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfUpdateTime)
          }
          _tmpUpdateTime = __dateConverters.fromTimestamp(_tmp_2)
          _item = StickerGalleryData().apply {
            this.path = _tmpPath
            this.isGif = _tmpIsGif
            this.resourceId = _tmpResourceId
            this.isGallery = _tmpIsGallery
            this.updateTime = _tmpUpdateTime
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read with the same filter as historyFlow, IS_GALLERY = 0.
   */
  public override fun loadAllResource(): MutableList<StickerGalleryData> {
    val _sql: String = "SELECT * FROM STICKER_GALLERY_DATA WHERE IS_GALLERY = 0"
    return performBlocking(this.__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
        val _columnIndexOfIsGif: Int = getColumnIndexOrThrow(_stmt, "IS_GIF")
        val _columnIndexOfResourceId: Int = getColumnIndexOrThrow(_stmt, "RESOURCE_ID")
        val _columnIndexOfIsGallery: Int = getColumnIndexOrThrow(_stmt, "IS_GALLERY")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "UPDATE_TIME")
        val _result: MutableList<StickerGalleryData> = mutableListOf()
        while (_stmt.step()) {
          val _item: StickerGalleryData
          val _tmpPath: String
          _tmpPath = _stmt.getText(_columnIndexOfPath)
          val _tmpIsGif: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsGif).toInt()
          _tmpIsGif = _tmp != 0
          val _tmpResourceId: Int
          _tmpResourceId = _stmt.getLong(_columnIndexOfResourceId).toInt()
          val _tmpIsGallery: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsGallery).toInt()
          _tmpIsGallery = _tmp_1 != 0
          val _tmpUpdateTime: Date?
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfUpdateTime)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfUpdateTime)
          }
          _tmpUpdateTime = __dateConverters.fromTimestamp(_tmp_2)
          _item = StickerGalleryData().apply {
            this.path = _tmpPath
            this.isGif = _tmpIsGif
            this.resourceId = _tmpResourceId
            this.isGallery = _tmpIsGallery
            this.updateTime = _tmpUpdateTime
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because DateConverters is created inside this class rather than supplied from outside.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
