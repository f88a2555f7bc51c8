/*
 * Implements AudioMediaItemDataDao over a RoomDatabase. Writes go through three prebuilt statement
 * adapters for the AUDIO_MEDIA_ITEM_DATA table, while reads and keyed deletes prepare SQL on a
 * connection obtained from performBlocking. Every write runs in a transaction on a writable
 * connection, and every read runs on a read-only connection. The three row-returning reads step
 * their result twice: a first pass collects each AUDIO_ID, a private helper loads the matching
 * DURATION_INTERVAL_DATA rows by PARENT_ID into a shared map, and a second pass builds each
 * AudioMediaItemData and pairs it with its interval as an AudioMediaItemDataExtra. A row with no
 * matching interval makes the read throw instead of returning a partial result.
 */
package com.prisario.videoeditor.entity.room

import androidx.collection.ArrayMap
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemData
import com.prisario.videoeditor.entity.localRepository.DurationIntervalData
import kotlin.reflect.KClass

/**
 * Holds no state beyond the database handle and the three adapters. Each call obtains its own
 * connection through performBlocking and returns it when the block ends.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "LocalVariableName")
public class AudioMediaItemDataDao_Impl(
  __db: RoomDatabase,
) : AudioMediaItemDataDao {
  /**
   * Database whose connections every method borrows through performBlocking; it is held for the
   * life of this object.
   */
  private val __db: RoomDatabase

  /**
   * Prebuilt INSERT OR ABORT statement. A row that violates a table constraint, such as a
   * duplicate key, makes insert throw and leaves the table unchanged rather than replacing the
   * stored row.
   */
  private val __insertAdapterOfAudioMediaItemData: EntityInsertAdapter<AudioMediaItemData>

  /**
   * Deletes by AUDIO_ID only; every other field of the passed entity is ignored, so a stale copy
   * still removes the stored row.
   */
  private val __deleteAdapterOfAudioMediaItemData: EntityDeleteOrUpdateAdapter<AudioMediaItemData>

  /**
   * Rewrites all seventeen columns of the row whose AUDIO_ID equals the entity's audioId; when no
   * such row exists it changes nothing.
   */
  private val __updateAdapterOfAudioMediaItemData: EntityDeleteOrUpdateAdapter<AudioMediaItemData>

  /**
   * The adapters are built once here and reused by every insert, delete and update call; each
   * createQuery text and its bind order must stay in step.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfAudioMediaItemData = object : EntityInsertAdapter<AudioMediaItemData>() {
      // The column order in this list fixes the placeholder numbers used by bind below:
      // placeholder 1 is AUDIO_ID and 17 is TYPE. Adding or moving a column means renumbering
      // every bind call and the column lookups in the readers.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `AUDIO_MEDIA_ITEM_DATA` (`AUDIO_ID`,`PROJECT_ID`,`PATH`,`ORIGIN_PATH`,`ORIGIN_DURATION`,`CUT_START`,`CUAT_END`,`CUT_END`,`DURATION`,`SIZE`,`TITLE`,`MURGE_PATH`,`MURGE_OFFSET_PATH`,`VOLUME_PATH`,`VOLUME`,`IS_RECORD`,`TYPE`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds parameters by 1-based index. Nullable text fields go through an explicit null check,
      // so a null property is stored as SQL NULL rather than as text.
      protected override fun bind(statement: SQLiteStatement, entity: AudioMediaItemData) {
        // audioId is bound without a null check, as the key column that the delete, update and
        // read statements match on.
        statement.bindText(1, entity.audioId)
        val _tmpProjectId: String? = entity.projectId
        if (_tmpProjectId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpProjectId)
        }
        val _tmpPath: String? = entity.path
        if (_tmpPath == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpPath)
        }
        val _tmpOriginPath: String? = entity.originPath
        if (_tmpOriginPath == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpOriginPath)
        }
        // Numeric fields are bound directly as 64-bit integers and have no null path, so a row
        // always stores a number in these columns.
        statement.bindLong(5, entity.originDuration)
        statement.bindLong(6, entity.cutStart)
        statement.bindLong(7, entity.cuatEnd)
        statement.bindLong(8, entity.cutEnd)
        statement.bindLong(9, entity.duration)
        statement.bindLong(10, entity.size)
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpTitle)
        }
        val _tmpMurgePath: String? = entity.murgePath
        if (_tmpMurgePath == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpMurgePath)
        }
        val _tmpMurgeOffsetPath: String? = entity.murgeOffsetPath
        if (_tmpMurgeOffsetPath == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpMurgeOffsetPath)
        }
        val _tmpVolumePath: String? = entity.volumePath
        if (_tmpVolumePath == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpVolumePath)
        }
        // volume is widened from Float to Double for binding and narrowed back with toFloat when
        // read, so the stored value comes back as the same Float.
        statement.bindDouble(15, entity.volume.toDouble())
        // The Boolean record flag is stored as 1 or 0; the readers treat any nonzero value as
        // true, so a stored 2 would also read back as true.
        val _tmp: Int = (if (entity.record) 1 else 0)
        statement.bindLong(16, _tmp.toLong())
        // type is an Int widened to Long for binding and narrowed back with toInt when read.
        statement.bindLong(17, entity.type.toLong())
      }
    }
    this.__deleteAdapterOfAudioMediaItemData = object :
        EntityDeleteOrUpdateAdapter<AudioMediaItemData>() {
      protected override fun createQuery(): String = "DELETE FROM `AUDIO_MEDIA_ITEM_DATA` WHERE `AUDIO_ID` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AudioMediaItemData) {
        statement.bindText(1, entity.audioId)
      }
    }
    this.__updateAdapterOfAudioMediaItemData = object :
        EntityDeleteOrUpdateAdapter<AudioMediaItemData>() {
      // The WHERE placeholder (18) is bound to the same audioId as the SET placeholder (1), so the
      // row is located by its current key and that key is rewritten with the same value. An entity
      // whose audioId was changed therefore targets a different row rather than moving the old
      // one.
      protected override fun createQuery(): String = "UPDATE OR ABORT `AUDIO_MEDIA_ITEM_DATA` SET `AUDIO_ID` = ?,`PROJECT_ID` = ?,`PATH` = ?,`ORIGIN_PATH` = ?,`ORIGIN_DURATION` = ?,`CUT_START` = ?,`CUAT_END` = ?,`CUT_END` = ?,`DURATION` = ?,`SIZE` = ?,`TITLE` = ?,`MURGE_PATH` = ?,`MURGE_OFFSET_PATH` = ?,`VOLUME_PATH` = ?,`VOLUME` = ?,`IS_RECORD` = ?,`TYPE` = ? WHERE `AUDIO_ID` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AudioMediaItemData) {
        statement.bindText(1, entity.audioId)
        val _tmpProjectId: String? = entity.projectId
        if (_tmpProjectId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpProjectId)
        }
        val _tmpPath: String? = entity.path
        if (_tmpPath == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpPath)
        }
        val _tmpOriginPath: String? = entity.originPath
        if (_tmpOriginPath == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpOriginPath)
        }
        statement.bindLong(5, entity.originDuration)
        statement.bindLong(6, entity.cutStart)
        statement.bindLong(7, entity.cuatEnd)
        statement.bindLong(8, entity.cutEnd)
        statement.bindLong(9, entity.duration)
        statement.bindLong(10, entity.size)
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpTitle)
        }
        val _tmpMurgePath: String? = entity.murgePath
        if (_tmpMurgePath == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpMurgePath)
        }
        val _tmpMurgeOffsetPath: String? = entity.murgeOffsetPath
        if (_tmpMurgeOffsetPath == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpMurgeOffsetPath)
        }
        val _tmpVolumePath: String? = entity.volumePath
        if (_tmpVolumePath == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpVolumePath)
        }
        statement.bindDouble(15, entity.volume.toDouble())
        val _tmp: Int = (if (entity.record) 1 else 0)
        statement.bindLong(16, _tmp.toLong())
        statement.bindLong(17, entity.type.toLong())
        // Placeholder 18 feeds the WHERE clause; left unbound it would be NULL, and AUDIO_ID =
        // NULL matches no row.
        statement.bindText(18, entity.audioId)
      }
    }
  }

  /**
   * Runs the insert on a writable connection inside a transaction; a constraint failure propagates
   * as an exception and the transaction is rolled back.
   */
  public override fun insert(entity: AudioMediaItemData): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfAudioMediaItemData.insert(_connection, entity)
  }

  /**
   * Removes the row whose AUDIO_ID matches; deleting an entity that is not stored raises no error
   * and affects no row.
   */
  public override fun delete(
    entity: AudioMediaItemData,
  ): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfAudioMediaItemData.handle(_connection, entity)
  }

  /**
   * Writes every column of the matching row; an entity whose audioId is absent from the table
   * leaves the table unchanged without raising an error.
   */
  public override fun update(entity: AudioMediaItemData): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfAudioMediaItemData.handle(_connection, entity)
  }

  /**
   * Returns the row with AUDIO_ID equal to key, paired with its interval, or null when no row has
   * that key. The relationship lookup runs before the row is mapped, so a stored row whose
   * interval is missing throws IllegalStateException instead of returning null.
   */
  public override fun readFromDatabase(key: String): AudioMediaItemDataExtra? {
    val _sql: String = "SELECT * FROM AUDIO_MEDIA_ITEM_DATA WHERE AUDIO_ID = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        // Column positions are looked up by name once, before stepping, because SELECT * gives no
        // fixed order; a missing column throws here before any row is read.
        val _columnIndexOfAudioId: Int = getColumnIndexOrThrow(_stmt, "AUDIO_ID")
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "PROJECT_ID")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
        val _columnIndexOfOriginPath: Int = getColumnIndexOrThrow(_stmt, "ORIGIN_PATH")
        val _columnIndexOfOriginDuration: Int = getColumnIndexOrThrow(_stmt,
            "ORIGIN_DURATION")
        val _columnIndexOfCutStart: Int = getColumnIndexOrThrow(_stmt, "CUT_START")
        val _columnIndexOfCuatEnd: Int = getColumnIndexOrThrow(_stmt, "CUAT_END")
        val _columnIndexOfCutEnd: Int = getColumnIndexOrThrow(_stmt, "CUT_END")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "DURATION")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "SIZE")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "TITLE")
        val _columnIndexOfMurgePath: Int = getColumnIndexOrThrow(_stmt, "MURGE_PATH")
        val _columnIndexOfMurgeOffsetPath: Int = getColumnIndexOrThrow(_stmt, "MURGE_OFFSET_PATH")
        val _columnIndexOfVolumePath: Int = getColumnIndexOrThrow(_stmt, "VOLUME_PATH")
        val _columnIndexOfVolume: Int = getColumnIndexOrThrow(_stmt, "VOLUME")
        val _columnIndexOfRecord: Int = getColumnIndexOrThrow(_stmt, "IS_RECORD")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "TYPE")
        // Maps each parent AUDIO_ID to its interval; entries start as null and are filled in place
        // by the relationship helper.
        val _collectionDurationIntervalData:
            ArrayMap<String, DurationIntervalData?> = ArrayMap<String, DurationIntervalData?>()
        // First pass: record every returned AUDIO_ID so the child query can fetch all intervals
        // through one IN list rather than one query per row.
        while (_stmt.step()) {
          val _key: String
          _key = _stmt.getText(_columnIndexOfAudioId)
          _collectionDurationIntervalData.put(_key, null)
        }
        // reset rewinds the statement and keeps the bound key, so the second step below starts
        // again from the first matching row.
        _stmt.reset()
        // Must run after the key pass and before mapping. Afterwards each key maps to its
        // interval, or stays null if none was found.
        __fetchRelationshipDURATIONINTERVALDATAAscomPrisarioVideoeditorEntityLocalRepositoryDurationIntervalData(_connection,
            _collectionDurationIntervalData)
        val _result: AudioMediaItemDataExtra?
        if (_stmt.step()) {
          val _tmpAudioMediaItemData: AudioMediaItemData
          // The entity is built with its no-argument constructor and filled field by field,
          // covering the same columns that the insert adapter writes.
          _tmpAudioMediaItemData = AudioMediaItemData()
          _tmpAudioMediaItemData.audioId = _stmt.getText(_columnIndexOfAudioId)
          val _tmpProjectId: String?
          if (_stmt.isNull(_columnIndexOfProjectId)) {
            _tmpProjectId = null
          } else {
            _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
          }
          _tmpAudioMediaItemData.projectId = _tmpProjectId
          val _tmpPath: String?
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath)
          }
          _tmpAudioMediaItemData.path = _tmpPath
          val _tmpOriginPath: String?
          if (_stmt.isNull(_columnIndexOfOriginPath)) {
            _tmpOriginPath = null
          } else {
            _tmpOriginPath = _stmt.getText(_columnIndexOfOriginPath)
          }
          _tmpAudioMediaItemData.originPath = _tmpOriginPath
          _tmpAudioMediaItemData.originDuration = _stmt.getLong(_columnIndexOfOriginDuration)
          _tmpAudioMediaItemData.cutStart = _stmt.getLong(_columnIndexOfCutStart)
          _tmpAudioMediaItemData.cuatEnd = _stmt.getLong(_columnIndexOfCuatEnd)
          _tmpAudioMediaItemData.cutEnd = _stmt.getLong(_columnIndexOfCutEnd)
          _tmpAudioMediaItemData.duration = _stmt.getLong(_columnIndexOfDuration)
          _tmpAudioMediaItemData.size = _stmt.getLong(_columnIndexOfSize)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          _tmpAudioMediaItemData.title = _tmpTitle
          val _tmpMurgePath: String?
          if (_stmt.isNull(_columnIndexOfMurgePath)) {
            _tmpMurgePath = null
          } else {
            _tmpMurgePath = _stmt.getText(_columnIndexOfMurgePath)
          }
          _tmpAudioMediaItemData.murgePath = _tmpMurgePath
          val _tmpMurgeOffsetPath: String?
          if (_stmt.isNull(_columnIndexOfMurgeOffsetPath)) {
            _tmpMurgeOffsetPath = null
          } else {
            _tmpMurgeOffsetPath = _stmt.getText(_columnIndexOfMurgeOffsetPath)
          }
          _tmpAudioMediaItemData.murgeOffsetPath = _tmpMurgeOffsetPath
          val _tmpVolumePath: String?
          if (_stmt.isNull(_columnIndexOfVolumePath)) {
            _tmpVolumePath = null
          } else {
            _tmpVolumePath = _stmt.getText(_columnIndexOfVolumePath)
          }
          _tmpAudioMediaItemData.volumePath = _tmpVolumePath
          _tmpAudioMediaItemData.volume = _stmt.getDouble(_columnIndexOfVolume).toFloat()
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfRecord).toInt()
          _tmpAudioMediaItemData.record = _tmp != 0
          _tmpAudioMediaItemData.type = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpDurationIntervalDataCollection: DurationIntervalData?
          val _key_1: String
          // The interval is looked up by this row's AUDIO_ID, the same text that was used as the
          // map key in the first pass.
          _key_1 = _stmt.getText(_columnIndexOfAudioId)
          _tmpDurationIntervalDataCollection = _collectionDurationIntervalData.get(_key_1)
          // The entry is still null when the parent has no DURATION_INTERVAL_DATA row, or when the
          // helper returned early because PARENT_ID was not found. In either case the whole read
          // fails here.
          if (_tmpDurationIntervalDataCollection == null) {
            error("Relationship item 'mDurationIntervalData' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'AUDIO_ID' and entityColumn named 'PARENT_ID'.")
          }
          _result = AudioMediaItemDataExtra(_tmpAudioMediaItemData,
              _tmpDurationIntervalDataCollection)
        } else {
          _result = null
        }
        _result
      } finally {
        // The statement is closed on every path, including the error thrown above.
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row with its interval, in whatever order SQLite yields them since there is no
   * ORDER BY. An empty table gives an empty list, because the helper returns early on an empty
   * map. A single row lacking an interval makes the whole call throw, and the rows already built
   * are discarded.
   */
  public override fun readAll(): List<AudioMediaItemDataExtra> {
    val _sql: String = "SELECT * FROM AUDIO_MEDIA_ITEM_DATA"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfAudioId: Int = getColumnIndexOrThrow(_stmt, "AUDIO_ID")
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "PROJECT_ID")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
        val _columnIndexOfOriginPath: Int = getColumnIndexOrThrow(_stmt, "ORIGIN_PATH")
        val _columnIndexOfOriginDuration: Int = getColumnIndexOrThrow(_stmt,
            "ORIGIN_DURATION")
        val _columnIndexOfCutStart: Int = getColumnIndexOrThrow(_stmt, "CUT_START")
        val _columnIndexOfCuatEnd: Int = getColumnIndexOrThrow(_stmt, "CUAT_END")
        val _columnIndexOfCutEnd: Int = getColumnIndexOrThrow(_stmt, "CUT_END")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "DURATION")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "SIZE")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "TITLE")
        val _columnIndexOfMurgePath: Int = getColumnIndexOrThrow(_stmt, "MURGE_PATH")
        val _columnIndexOfMurgeOffsetPath: Int = getColumnIndexOrThrow(_stmt, "MURGE_OFFSET_PATH")
        val _columnIndexOfVolumePath: Int = getColumnIndexOrThrow(_stmt, "VOLUME_PATH")
        val _columnIndexOfVolume: Int = getColumnIndexOrThrow(_stmt, "VOLUME")
        val _columnIndexOfRecord: Int = getColumnIndexOrThrow(_stmt, "IS_RECORD")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "TYPE")
        val _collectionDurationIntervalData:
            ArrayMap<String, DurationIntervalData?> = ArrayMap<String, DurationIntervalData?>()
        // For example, rows with AUDIO_ID "a" and "b" give the map {a=null, b=null}. The helper
        // then queries PARENT_ID IN (?,?) with those two keys, and the second pass reads a and b
        // back out of the filled map.
        while (_stmt.step()) {
          val _key: String
          _key = _stmt.getText(_columnIndexOfAudioId)
          _collectionDurationIntervalData.put(_key, null)
        }
        _stmt.reset()
        __fetchRelationshipDURATIONINTERVALDATAAscomPrisarioVideoeditorEntityLocalRepositoryDurationIntervalData(_connection,
            _collectionDurationIntervalData)
        val _result: MutableList<AudioMediaItemDataExtra> = mutableListOf()
        // Second pass over the same rows. AUDIO_ID is read again for each row so the lookup key is
        // identical to the one collected above.
        while (_stmt.step()) {
          val _item: AudioMediaItemDataExtra
          val _tmpMDurationIntervalData: DurationIntervalData?
          val _tmpAudioMediaItemData: AudioMediaItemData
          _tmpAudioMediaItemData = AudioMediaItemData()
          _tmpAudioMediaItemData.audioId = _stmt.getText(_columnIndexOfAudioId)
          val _tmpProjectId: String?
          if (_stmt.isNull(_columnIndexOfProjectId)) {
            _tmpProjectId = null
          } else {
            _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
          }
          _tmpAudioMediaItemData.projectId = _tmpProjectId
          val _tmpPath: String?
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath)
          }
          _tmpAudioMediaItemData.path = _tmpPath
          val _tmpOriginPath: String?
          if (_stmt.isNull(_columnIndexOfOriginPath)) {
            _tmpOriginPath = null
          } else {
            _tmpOriginPath = _stmt.getText(_columnIndexOfOriginPath)
          }
          _tmpAudioMediaItemData.originPath = _tmpOriginPath
          _tmpAudioMediaItemData.originDuration = _stmt.getLong(_columnIndexOfOriginDuration)
          _tmpAudioMediaItemData.cutStart = _stmt.getLong(_columnIndexOfCutStart)
          _tmpAudioMediaItemData.cuatEnd = _stmt.getLong(_columnIndexOfCuatEnd)
          _tmpAudioMediaItemData.cutEnd = _stmt.getLong(_columnIndexOfCutEnd)
          _tmpAudioMediaItemData.duration = _stmt.getLong(_columnIndexOfDuration)
          _tmpAudioMediaItemData.size = _stmt.getLong(_columnIndexOfSize)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          _tmpAudioMediaItemData.title = _tmpTitle
          val _tmpMurgePath: String?
          if (_stmt.isNull(_columnIndexOfMurgePath)) {
            _tmpMurgePath = null
          } else {
            _tmpMurgePath = _stmt.getText(_columnIndexOfMurgePath)
          }
          _tmpAudioMediaItemData.murgePath = _tmpMurgePath
          val _tmpMurgeOffsetPath: String?
          if (_stmt.isNull(_columnIndexOfMurgeOffsetPath)) {
            _tmpMurgeOffsetPath = null
          } else {
            _tmpMurgeOffsetPath = _stmt.getText(_columnIndexOfMurgeOffsetPath)
          }
          _tmpAudioMediaItemData.murgeOffsetPath = _tmpMurgeOffsetPath
          val _tmpVolumePath: String?
          if (_stmt.isNull(_columnIndexOfVolumePath)) {
            _tmpVolumePath = null
          } else {
            _tmpVolumePath = _stmt.getText(_columnIndexOfVolumePath)
          }
          _tmpAudioMediaItemData.volumePath = _tmpVolumePath
          _tmpAudioMediaItemData.volume = _stmt.getDouble(_columnIndexOfVolume).toFloat()
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfRecord).toInt()
          _tmpAudioMediaItemData.record = _tmp != 0
          _tmpAudioMediaItemData.type = _stmt.getLong(_columnIndexOfType).toInt()
          val _key_1: String
          _key_1 = _stmt.getText(_columnIndexOfAudioId)
          _tmpMDurationIntervalData = _collectionDurationIntervalData.get(_key_1)
          // Throws IllegalStateException; the partly built list is dropped together with every row
          // added so far.
          if (_tmpMDurationIntervalData == null) {
            error("Relationship item 'mDurationIntervalData' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'AUDIO_ID' and entityColumn named 'PARENT_ID'.")
          }
          _item = AudioMediaItemDataExtra(_tmpAudioMediaItemData, _tmpMDurationIntervalData)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the rows whose PROJECT_ID equals projectId, each with its interval. Rows stored with a
   * NULL PROJECT_ID never match because NULL = ? is not true in SQL, and an unknown projectId
   * yields an empty list.
   */
  public override fun readByProject(projectId: String): List<AudioMediaItemDataExtra> {
    val _sql: String = "SELECT * FROM AUDIO_MEDIA_ITEM_DATA WHERE PROJECT_ID = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, projectId)
        val _columnIndexOfAudioId: Int = getColumnIndexOrThrow(_stmt, "AUDIO_ID")
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "PROJECT_ID")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
        val _columnIndexOfOriginPath: Int = getColumnIndexOrThrow(_stmt, "ORIGIN_PATH")
        val _columnIndexOfOriginDuration: Int = getColumnIndexOrThrow(_stmt,
            "ORIGIN_DURATION")
        val _columnIndexOfCutStart: Int = getColumnIndexOrThrow(_stmt, "CUT_START")
        val _columnIndexOfCuatEnd: Int = getColumnIndexOrThrow(_stmt, "CUAT_END")
        val _columnIndexOfCutEnd: Int = getColumnIndexOrThrow(_stmt, "CUT_END")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "DURATION")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "SIZE")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "TITLE")
        val _columnIndexOfMurgePath: Int = getColumnIndexOrThrow(_stmt, "MURGE_PATH")
        val _columnIndexOfMurgeOffsetPath: Int = getColumnIndexOrThrow(_stmt, "MURGE_OFFSET_PATH")
        val _columnIndexOfVolumePath: Int = getColumnIndexOrThrow(_stmt, "VOLUME_PATH")
        val _columnIndexOfVolume: Int = getColumnIndexOrThrow(_stmt, "VOLUME")
        val _columnIndexOfRecord: Int = getColumnIndexOrThrow(_stmt, "IS_RECORD")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "TYPE")
        val _collectionDurationIntervalData:
            ArrayMap<String, DurationIntervalData?> = ArrayMap<String, DurationIntervalData?>()
        // The bound projectId stays in place across the reset below, so both passes step through
        // the same filtered rows.
        while (_stmt.step()) {
          val _key: String
          _key = _stmt.getText(_columnIndexOfAudioId)
          _collectionDurationIntervalData.put(_key, null)
        }
        _stmt.reset()
        __fetchRelationshipDURATIONINTERVALDATAAscomPrisarioVideoeditorEntityLocalRepositoryDurationIntervalData(_connection,
            _collectionDurationIntervalData)
        val _result: MutableList<AudioMediaItemDataExtra> = mutableListOf()
        while (_stmt.step()) {
          val _item: AudioMediaItemDataExtra
          val _tmpMDurationIntervalData: DurationIntervalData?
          val _tmpAudioMediaItemData: AudioMediaItemData
          _tmpAudioMediaItemData = AudioMediaItemData()
          _tmpAudioMediaItemData.audioId = _stmt.getText(_columnIndexOfAudioId)
          val _tmpProjectId: String?
          if (_stmt.isNull(_columnIndexOfProjectId)) {
            _tmpProjectId = null
          } else {
            _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
          }
          _tmpAudioMediaItemData.projectId = _tmpProjectId
          val _tmpPath: String?
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath)
          }
          _tmpAudioMediaItemData.path = _tmpPath
          val _tmpOriginPath: String?
          if (_stmt.isNull(_columnIndexOfOriginPath)) {
            _tmpOriginPath = null
          } else {
            _tmpOriginPath = _stmt.getText(_columnIndexOfOriginPath)
          }
          _tmpAudioMediaItemData.originPath = _tmpOriginPath
          _tmpAudioMediaItemData.originDuration = _stmt.getLong(_columnIndexOfOriginDuration)
          _tmpAudioMediaItemData.cutStart = _stmt.getLong(_columnIndexOfCutStart)
          _tmpAudioMediaItemData.cuatEnd = _stmt.getLong(_columnIndexOfCuatEnd)
          _tmpAudioMediaItemData.cutEnd = _stmt.getLong(_columnIndexOfCutEnd)
          _tmpAudioMediaItemData.duration = _stmt.getLong(_columnIndexOfDuration)
          _tmpAudioMediaItemData.size = _stmt.getLong(_columnIndexOfSize)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          _tmpAudioMediaItemData.title = _tmpTitle
          val _tmpMurgePath: String?
          if (_stmt.isNull(_columnIndexOfMurgePath)) {
            _tmpMurgePath = null
          } else {
            _tmpMurgePath = _stmt.getText(_columnIndexOfMurgePath)
          }
          _tmpAudioMediaItemData.murgePath = _tmpMurgePath
          val _tmpMurgeOffsetPath: String?
          if (_stmt.isNull(_columnIndexOfMurgeOffsetPath)) {
            _tmpMurgeOffsetPath = null
          } else {
            _tmpMurgeOffsetPath = _stmt.getText(_columnIndexOfMurgeOffsetPath)
          }
          _tmpAudioMediaItemData.murgeOffsetPath = _tmpMurgeOffsetPath
          val _tmpVolumePath: String?
          if (_stmt.isNull(_columnIndexOfVolumePath)) {
            _tmpVolumePath = null
          } else {
            _tmpVolumePath = _stmt.getText(_columnIndexOfVolumePath)
          }
          _tmpAudioMediaItemData.volumePath = _tmpVolumePath
          _tmpAudioMediaItemData.volume = _stmt.getDouble(_columnIndexOfVolume).toFloat()
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfRecord).toInt()
          _tmpAudioMediaItemData.record = _tmp != 0
          _tmpAudioMediaItemData.type = _stmt.getLong(_columnIndexOfType).toInt()
          val _key_1: String
          _key_1 = _stmt.getText(_columnIndexOfAudioId)
          _tmpMDurationIntervalData = _collectionDurationIntervalData.get(_key_1)
          if (_tmpMDurationIntervalData == null) {
            error("Relationship item 'mDurationIntervalData' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'AUDIO_ID' and entityColumn named 'PARENT_ID'.")
          }
          _item = AudioMediaItemDataExtra(_tmpAudioMediaItemData, _tmpMDurationIntervalData)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * count(*) always yields exactly one row, even for an empty table, where it is 0. The 0L branch
   * only covers a step that returns no row.
   */
  public override fun count(): Long {
    val _sql: String = "SELECT count(*) FROM AUDIO_MEDIA_ITEM_DATA"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long
        if (_stmt.step()) {
          val _tmp: Long
          _tmp = _stmt.getLong(0)
          _result = _tmp
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the row with this AUDIO_ID inside a write transaction. A single step executes the
   * statement, and an unknown key deletes nothing without any signal, since no count is returned.
   */
  public override fun deleteByKey(key: String): Unit {
    val _sql: String = "DELETE FROM AUDIO_MEDIA_ITEM_DATA WHERE AUDIO_ID = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row of the project inside a write transaction; as in readByProject, rows with a
   * NULL PROJECT_ID are never matched.
   */
  public override fun deleteByProject(projectId: String): Unit {
    val _sql: String = "DELETE FROM AUDIO_MEDIA_ITEM_DATA WHERE PROJECT_ID = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, projectId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Fills _map in place: for each key it loads the DURATION_INTERVAL_DATA row whose PARENT_ID
   * equals that key. Keys without a child row keep null. If several child rows share a PARENT_ID,
   * each overwrites the previous one and the last row stepped wins. Callers rely on the map keys
   * being exactly the AUDIO_ID texts they look up afterwards.
   */
  private
      fun __fetchRelationshipDURATIONINTERVALDATAAscomPrisarioVideoeditorEntityLocalRepositoryDurationIntervalData(_connection: SQLiteConnection,
      _map: ArrayMap<String, DurationIntervalData?>) {
    // An empty map means the parent query returned no rows, so no child query is issued.
    if (_map.isEmpty()) {
      return
    }
    // More than 999 keys would exceed the bound-parameter limit that SQLite has commonly defaulted
    // to. recursiveFetchArrayMap therefore splits the map into batches of at most 999, calls this
    // helper on each batch and copies the filled values back. For example, 2500 keys become
    // batches of 999, 999 and 502.
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, false) { _tmpMap ->
        __fetchRelationshipDURATIONINTERVALDATAAscomPrisarioVideoeditorEntityLocalRepositoryDurationIntervalData(_connection,
            _tmpMap)
      }
      return
    }
    // Builds the IN list with one placeholder per key; appendPlaceholders writes _inputSize
    // comma-separated question marks.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `PROJECT_ID`,`PARENT_ID`,`START_DURATION`,`END_DURATION` FROM `DURATION_INTERVAL_DATA` WHERE `PARENT_ID` IN (")
    val _inputSize: Int = _map.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    // Keys are bound in map iteration order starting at index 1, so the bound count matches the
    // placeholder count exactly.
    var _argIndex: Int = 1
    for (_item: String in _map.keys) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // PARENT_ID is found by name; if it is absent, the helper returns with every entry still
      // null, which the callers then turn into an error.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "PARENT_ID")
      if (_itemKeyIndex == -1) {
        return
      }
      // These positions follow the explicit column list in the SELECT above, so they are fixed;
      // reordering that list requires changing them too.
      val _columnIndexOfProjectId: Int = 0
      val _columnIndexOfParentId: Int = 1
      val _columnIndexOfStartDuration: Int = 2
      val _columnIndexOfEndDuration: Int = 3
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        // Only rows whose key is already in the map are stored, so the map never gains entries
        // beyond the requested parents.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: DurationIntervalData?
          val _tmpProjectId: String?
          if (_stmt.isNull(_columnIndexOfProjectId)) {
            _tmpProjectId = null
          } else {
            _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
          }
          _item_1 = DurationIntervalData()
          _item_1.projectId = _tmpProjectId
          _item_1.parentId = _stmt.getText(_columnIndexOfParentId)
          // START_DURATION and END_DURATION are read as Long and narrowed with toInt, so stored
          // values outside the Int range wrap around; for example, 2147483648 reads back as
          // -2147483648.
          _item_1.startDuration = _stmt.getLong(_columnIndexOfStartDuration).toInt()
          _item_1.endDuration = _stmt.getLong(_columnIndexOfEndDuration).toInt()
          // put replaces the null placeholder; a later row with the same PARENT_ID replaces this
          // one in turn.
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * The converter list is empty because every property is converted inline: Boolean to 1 or 0,
   * Float to Double and Int to Long.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
