/*
 * Stores and loads media item rows of the MEDIA_ITEM_DATA table through Room's SQLite connection
 * API and attaches each row's related matrix and duration-interval records when reading. Writes go
 * through three entity adapters built once in the init block: an insert, a delete and an update,
 * the last two keyed by MEDIA_ID. Reads prepare a SELECT, scan it once to collect the MEDIA_ID
 * keys, reset it, batch-load the related rows for those keys, then scan it again to build
 * MediaItemDataExtra objects. Every method runs inside performBlocking on the shared RoomDatabase,
 * so calls block the caller's thread. The four type converters are held as fields and used by both
 * the binding and the reading code.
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

import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.videoeditor.entity.localRepository.AdjustAfilterConverter
import com.prisario.videoeditor.entity.localRepository.AfilterTypeConverter
import com.prisario.videoeditor.entity.localRepository.DurationIntervalData
import com.prisario.videoeditor.entity.localRepository.MediaItemData
import com.prisario.videoeditor.entity.localRepository.MediaMatrixData
import com.prisario.videoeditor.entity.localRepository.MediaTypeConverter
import com.prisario.videoeditor.entity.localRepository.TransitionTypeConverter

import kotlin.reflect.KClass

import filter.AdjustFilter

/**
 * Implements MediaItemDataDao on top of one RoomDatabase. The column order written in the INSERT
 * and UPDATE queries must match the bind positions in the adapters, and the column names read in
 * the SELECT methods must exist in the table. If a column is renamed or added, the query strings,
 * the bind indices and the getColumnIndexOrThrow calls all have to change together.
 */
public class MediaItemDataDao_Impl(
  __db: RoomDatabase
) : MediaItemDataDao {
  /**
   * Database handle passed to every performBlocking call. It supplies the connection for each
   * statement, and the relation loaders reuse that same connection while a read is running.
   */
  private val __db: RoomDatabase

  /**
   * Binds all 32 columns of a MediaItemData into the INSERT statement. It is built once and reused
   * by every insert call.
   */
  private val __insertAdapterOfMediaItemData: EntityInsertAdapter<MediaItemData>

  /**
   * Deletes by the entity's mediaId alone, so no other field of the entity passed in plays any
   * part in which row goes.
   */
  private val __deleteAdapterOfMediaItemData: EntityDeleteOrUpdateAdapter<MediaItemData>

  /**
   * Rewrites every column of the row whose MEDIA_ID equals the entity's mediaId. It binds 33
   * parameters: the 32 columns, then the key.
   */
  private val __updateAdapterOfMediaItemData: EntityDeleteOrUpdateAdapter<MediaItemData>

  /**
   * The converters turn the enum- and list-typed entity fields into values SQLite can store: an
   * Int for the media type, and text for the transition type, the filter type and the adjust
   * filter list. Each direction of a value has to go through the same converter instance type, or
   * a stored value would not read back as the value that was written.
   */
  private val __mediaTypeConverter: MediaTypeConverter = MediaTypeConverter()

  private val __transitionTypeConverter: TransitionTypeConverter = TransitionTypeConverter()

  private val __afilterTypeConverter: AfilterTypeConverter = AfilterTypeConverter()

  /**
   * Turns the whole adjustFilters list into one text value stored in ADJUST_FILTERS, so the entire
   * list is rewritten on each insert or update rather than edited element by element.
   */
  private val __adjustAfilterConverter: AdjustAfilterConverter = AdjustAfilterConverter()

  /**
   * The adapters read the converter fields while binding. Kotlin runs property initializers before
   * the init block, so the converters already exist by the time any adapter can be called.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfMediaItemData = object : EntityInsertAdapter<MediaItemData>() {
      // OR ABORT means a constraint violation, such as inserting a MEDIA_ID that clashes with a
      // uniqueness rule on the table, undoes only this statement and surfaces as an exception from
      // insert. The 32 placeholders line up one-to-one with the column list.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `MEDIA_ITEM_DATA` (`ID`,`SEQ`,`PROJECT_ID`,`MEDIA_ID`,`NAME`,`PATH`,`CROP_PATH`,`MEDIA_TYPE`,`WIDTH`,`HEIGHT`,`ROTATION`,`AFTER_ROTATION`,`DURATION`,`TEMP_DURATION`,`VIDEO_ORIGIN_DURATION`,`VIDEO_TRIM_AUDIO_PATH`,`EXTRAC_AUDIO_PATH`,`VOLUME_PATH`,`TITLE`,`VOLUME`,`MATRIX_VALUE`,`FILTER_PROGRESS`,`VMT_TRIM_DURATION`,`TRANSITION_TYPE`,`FILTER_TYPE`,`ADJUST_FILTERS`,`CURRENT_SEEK`,`TRIM_PATH`,`SIZE`,`BIT_RATE`,`SPEED`,`REVERSE_PATH`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind positions are 1-based and follow the column list exactly. Position 1 is ID and
      // position 32 is REVERSE_PATH. Nullable fields bind SQL NULL when they are absent, and
      // non-null fields are bound directly.
      protected override fun bind(statement: SQLiteStatement, entity: MediaItemData) {
        // Int fields widen to Long because SQLite binding only offers a 64-bit integer call.
        // Reading shrinks them back with toInt, so stored values are expected to stay within Int
        // range.
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.seq.toLong())
        val _tmpProjectId: String? = entity.projectId
        if (_tmpProjectId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpProjectId)
        }
        // mediaId is bound without a null check. It is the key that delete and update match on, so
        // it must always be set before a write.
        statement.bindText(4, entity.mediaId)
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpName)
        }
        val _tmpPath: String? = entity.path
        if (_tmpPath == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpPath)
        }
        val _tmpCropPath: String? = entity.cropPath
        if (_tmpCropPath == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpCropPath)
        }
        val _tmpMediaType: MediaType? = entity.mediaType
        // A null mediaType, or any value the converter maps to null, is stored as SQL NULL rather
        // than as a number.
        val _tmp: Int? = __mediaTypeConverter.convertToDatabaseValue(_tmpMediaType)
        if (_tmp == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmp.toLong())
        }
        statement.bindLong(9, entity.width.toLong())
        statement.bindLong(10, entity.height.toLong())
        statement.bindLong(11, entity.rotation.toLong())
        statement.bindLong(12, entity.afterRotation.toLong())
        // The three duration fields are already Long and are stored without any conversion. They
        // are read back with getLong unchanged.
        statement.bindLong(13, entity.duration)
        statement.bindLong(14, entity.tempDuration)
        statement.bindLong(15, entity.videoOriginDuration)
        val _tmpVideoTrimAudioPath: String? = entity.videoTrimAudioPath
        if (_tmpVideoTrimAudioPath == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpVideoTrimAudioPath)
        }
        val _tmpExtracAudioPath: String? = entity.extracAudioPath
        if (_tmpExtracAudioPath == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpExtracAudioPath)
        }
        val _tmpVolumePath: String? = entity.volumePath
        if (_tmpVolumePath == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpVolumePath)
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpTitle)
        }
        // volume is a Float and is widened to Double for binding. Reading narrows it back with
        // toFloat, so for example 0.5f round-trips exactly as 0.5.
        statement.bindDouble(20, entity.volume.toDouble())
        val _tmpMatrixValue: String? = entity.matrixValue
        if (_tmpMatrixValue == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpMatrixValue)
        }
        statement.bindLong(22, entity.filterProgress.toLong())
        statement.bindLong(23, entity.vmtTrimDuration)
        val _tmpTransitionType: TransitionType? = entity.transitionType
        // The transition type is stored as text. Whatever string this converter produces is what
        // TRANSITION_TYPE holds, and reading relies on the reverse conversion understanding it.
        val _tmp_1: String? = __transitionTypeConverter.convertToDatabaseValue(_tmpTransitionType)
        if (_tmp_1 == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmp_1)
        }
        val _tmpFilterType: MagicFilterType? = entity.filterType
        // The filter type also goes to text through its own converter, so FILTER_TYPE depends on
        // that converter's string form staying stable across versions of the data.
        val _tmp_2: String? = __afilterTypeConverter.convertToDatabaseValue(_tmpFilterType)
        if (_tmp_2 == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmp_2)
        }
        val _tmpAdjustFilters: MutableList<AdjustFilter>? = entity.adjustFilters
        // A null list, or a list the converter turns into null, leaves ADJUST_FILTERS as NULL.
        // Reading passes that NULL back to the converter to rebuild the field.
        val _tmp_3: String? = __adjustAfilterConverter.convertToDatabaseValue(_tmpAdjustFilters)
        if (_tmp_3 == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmp_3)
        }
        statement.bindLong(27, entity.currentSeek.toLong())
        val _tmpTrimPath: String? = entity.trimPath
        if (_tmpTrimPath == null) {
          statement.bindNull(28)
        } else {
          statement.bindText(28, _tmpTrimPath)
        }
        // size is a Long and is stored as is, so file sizes beyond the Int range are kept whole.
        statement.bindLong(29, entity.size)
        statement.bindLong(30, entity.bitRate.toLong())
        // speed takes the same Float-to-Double path as volume, and the read side narrows it back
        // to Float.
        statement.bindDouble(31, entity.speed.toDouble())
        val _tmpReversePath: String? = entity.reversePath
        if (_tmpReversePath == null) {
          statement.bindNull(32)
        } else {
          statement.bindText(32, _tmpReversePath)
        }
      }
    }
    this.__deleteAdapterOfMediaItemData = object : EntityDeleteOrUpdateAdapter<MediaItemData>() {
      // The delete matches on MEDIA_ID only. A call with a mediaId that has no row changes nothing
      // and raises no error.
      protected override fun createQuery(): String = "DELETE FROM `MEDIA_ITEM_DATA` WHERE `MEDIA_ID` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MediaItemData) {
        // Only the key is bound, so this statement has a single parameter.
        statement.bindText(1, entity.mediaId)
      }
    }
    this.__updateAdapterOfMediaItemData = object : EntityDeleteOrUpdateAdapter<MediaItemData>() {
      // The SET list repeats the INSERT column order, followed by one extra placeholder for the
      // WHERE clause. If no row has that MEDIA_ID, nothing is written and no row is added.
      protected override fun createQuery(): String = "UPDATE OR ABORT `MEDIA_ITEM_DATA` SET `ID` = ?,`SEQ` = ?,`PROJECT_ID` = ?,`MEDIA_ID` = ?,`NAME` = ?,`PATH` = ?,`CROP_PATH` = ?,`MEDIA_TYPE` = ?,`WIDTH` = ?,`HEIGHT` = ?,`ROTATION` = ?,`AFTER_ROTATION` = ?,`DURATION` = ?,`TEMP_DURATION` = ?,`VIDEO_ORIGIN_DURATION` = ?,`VIDEO_TRIM_AUDIO_PATH` = ?,`EXTRAC_AUDIO_PATH` = ?,`VOLUME_PATH` = ?,`TITLE` = ?,`VOLUME` = ?,`MATRIX_VALUE` = ?,`FILTER_PROGRESS` = ?,`VMT_TRIM_DURATION` = ?,`TRANSITION_TYPE` = ?,`FILTER_TYPE` = ?,`ADJUST_FILTERS` = ?,`CURRENT_SEEK` = ?,`TRIM_PATH` = ?,`SIZE` = ?,`BIT_RATE` = ?,`SPEED` = ?,`REVERSE_PATH` = ? WHERE `MEDIA_ID` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MediaItemData) {
        // Positions 1 to 32 bind exactly as the insert adapter does. Any change to one bind method
        // must be mirrored in the other.
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.seq.toLong())
        val _tmpProjectId: String? = entity.projectId
        if (_tmpProjectId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpProjectId)
        }
        statement.bindText(4, entity.mediaId)
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpName)
        }
        val _tmpPath: String? = entity.path
        if (_tmpPath == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpPath)
        }
        val _tmpCropPath: String? = entity.cropPath
        if (_tmpCropPath == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpCropPath)
        }
        val _tmpMediaType: MediaType? = entity.mediaType
        val _tmp: Int? = __mediaTypeConverter.convertToDatabaseValue(_tmpMediaType)
        if (_tmp == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmp.toLong())
        }
        statement.bindLong(9, entity.width.toLong())
        statement.bindLong(10, entity.height.toLong())
        statement.bindLong(11, entity.rotation.toLong())
        statement.bindLong(12, entity.afterRotation.toLong())
        statement.bindLong(13, entity.duration)
        statement.bindLong(14, entity.tempDuration)
        statement.bindLong(15, entity.videoOriginDuration)
        val _tmpVideoTrimAudioPath: String? = entity.videoTrimAudioPath
        if (_tmpVideoTrimAudioPath == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpVideoTrimAudioPath)
        }
        val _tmpExtracAudioPath: String? = entity.extracAudioPath
        if (_tmpExtracAudioPath == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpExtracAudioPath)
        }
        val _tmpVolumePath: String? = entity.volumePath
        if (_tmpVolumePath == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpVolumePath)
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpTitle)
        }
        statement.bindDouble(20, entity.volume.toDouble())
        val _tmpMatrixValue: String? = entity.matrixValue
        if (_tmpMatrixValue == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpMatrixValue)
        }
        statement.bindLong(22, entity.filterProgress.toLong())
        statement.bindLong(23, entity.vmtTrimDuration)
        val _tmpTransitionType: TransitionType? = entity.transitionType
        val _tmp_1: String? = __transitionTypeConverter.convertToDatabaseValue(_tmpTransitionType)
        if (_tmp_1 == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmp_1)
        }
        val _tmpFilterType: MagicFilterType? = entity.filterType
        val _tmp_2: String? = __afilterTypeConverter.convertToDatabaseValue(_tmpFilterType)
        if (_tmp_2 == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmp_2)
        }
        val _tmpAdjustFilters: MutableList<AdjustFilter>? = entity.adjustFilters
        val _tmp_3: String? = __adjustAfilterConverter.convertToDatabaseValue(_tmpAdjustFilters)
        if (_tmp_3 == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmp_3)
        }
        statement.bindLong(27, entity.currentSeek.toLong())
        val _tmpTrimPath: String? = entity.trimPath
        if (_tmpTrimPath == null) {
          statement.bindNull(28)
        } else {
          statement.bindText(28, _tmpTrimPath)
        }
        statement.bindLong(29, entity.size)
        statement.bindLong(30, entity.bitRate.toLong())
        statement.bindDouble(31, entity.speed.toDouble())
        val _tmpReversePath: String? = entity.reversePath
        if (_tmpReversePath == null) {
          statement.bindNull(32)
        } else {
          statement.bindText(32, _tmpReversePath)
        }
        // Parameter 33 is the WHERE key. Because it comes from the same entity.mediaId as column
        // 4, this update can never move a row to a different MEDIA_ID.
        statement.bindText(33, entity.mediaId)
      }
    }
  }

  /**
   * In performBlocking the flags are isReadOnly=false and inTransaction=true, so the delete runs
   * on a writable connection inside a transaction. The adapter's count of affected rows is
   * discarded.
   */
  public override fun delete(entity: MediaItemData): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfMediaItemData.handle(_connection, entity)
  }

  /**
   * Same effect as delete, but it takes the bare MEDIA_ID string, so the caller needs no entity to
   * remove a row.
   */
  public override fun deleteByKey(key: String): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM MEDIA_ITEM_DATA WHERE MEDIA_ID = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The one placeholder is index 1. An unknown key deletes nothing.
      _stmt.bindText(_argIndex, key)
      _stmt.step()
    } finally {
      // The statement is closed in finally, so it is released even if step throws.
      _stmt.close()
    }
  }

  /**
   * Runs in a write transaction. Because the query uses OR ABORT, a constraint failure propagates
   * out of this call as an exception.
   */
  public override fun insert(entity: MediaItemData): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfMediaItemData.insert(_connection, entity)
  }

  /**
   * Matches on the entity's mediaId and overwrites every column of the matched row, including the
   * nullable ones, which become NULL when the field is null.
   */
  public override fun update(entity: MediaItemData): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfMediaItemData.handle(_connection, entity)
  }

  /**
   * Read-only and without an explicit transaction. count(*) yields exactly one row even on an
   * empty table, giving 0.
   */
  public override fun count(): Long = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT count(*) FROM MEDIA_ITEM_DATA"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _result: Long
      // The 0L branch covers the case where step returns no row.
      if (_stmt.step()) {
        _result = _stmt.getLong(0)
      } else {
        _result = 0L
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Counts rows whose PROJECT_ID equals the argument. A row with a NULL project id never matches,
   * since NULL = ? is never true in SQL.
   */
  public override fun countProjectMediaItem(projectId: String): Int = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT count(*) FROM MEDIA_ITEM_DATA WHERE PROJECT_ID = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, projectId)
      val _result: Int
      if (_stmt.step()) {
        val _tmp: Int
        // SQLite returns the count as a 64-bit value. It is shrunk to Int here to match the
        // declared return type.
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

  /**
   * Deletes every media row of one project in a single write transaction. The related matrix and
   * duration rows are not touched here.
   */
  public override fun deleteByProject(projectId: String): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM MEDIA_ITEM_DATA WHERE PROJECT_ID = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, projectId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Loads every media row together with its related records. The steps are: scan once to collect
   * the keys, reset, run two batched relation queries, then scan again to build the results, so
   * the statement is executed twice.
   */
  public override fun readAll(): List<MediaItemDataExtra> = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM MEDIA_ITEM_DATA"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Column positions are resolved by name once, before the loops. A missing column fails
      // immediately with an exception rather than yielding wrong data.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "ID")
      val _columnIndexOfSeq: Int = getColumnIndexOrThrow(_stmt, "SEQ")
      val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "PROJECT_ID")
      val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "MEDIA_ID")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "NAME")
      val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
      val _columnIndexOfCropPath: Int = getColumnIndexOrThrow(_stmt, "CROP_PATH")
      val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "MEDIA_TYPE")
      val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "WIDTH")
      val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "HEIGHT")
      val _columnIndexOfRotation: Int = getColumnIndexOrThrow(_stmt, "ROTATION")
      val _columnIndexOfAfterRotation: Int = getColumnIndexOrThrow(_stmt, "AFTER_ROTATION")
      val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "DURATION")
      val _columnIndexOfTempDuration: Int = getColumnIndexOrThrow(_stmt, "TEMP_DURATION")
      val _columnIndexOfVideoOriginDuration: Int = getColumnIndexOrThrow(_stmt, "VIDEO_ORIGIN_DURATION")
      val _columnIndexOfVideoTrimAudioPath: Int = getColumnIndexOrThrow(_stmt, "VIDEO_TRIM_AUDIO_PATH")
      val _columnIndexOfExtracAudioPath: Int = getColumnIndexOrThrow(_stmt, "EXTRAC_AUDIO_PATH")
      val _columnIndexOfVolumePath: Int = getColumnIndexOrThrow(_stmt, "VOLUME_PATH")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "TITLE")
      val _columnIndexOfVolume: Int = getColumnIndexOrThrow(_stmt, "VOLUME")
      val _columnIndexOfMatrixValue: Int = getColumnIndexOrThrow(_stmt, "MATRIX_VALUE")
      val _columnIndexOfFilterProgress: Int = getColumnIndexOrThrow(_stmt, "FILTER_PROGRESS")
      val _columnIndexOfVmtTrimDuration: Int = getColumnIndexOrThrow(_stmt, "VMT_TRIM_DURATION")
      val _columnIndexOfTransitionType: Int = getColumnIndexOrThrow(_stmt, "TRANSITION_TYPE")
      val _columnIndexOfFilterType: Int = getColumnIndexOrThrow(_stmt, "FILTER_TYPE")
      val _columnIndexOfAdjustFilters: Int = getColumnIndexOrThrow(_stmt, "ADJUST_FILTERS")
      val _columnIndexOfCurrentSeek: Int = getColumnIndexOrThrow(_stmt, "CURRENT_SEEK")
      val _columnIndexOfTrimPath: Int = getColumnIndexOrThrow(_stmt, "TRIM_PATH")
      val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "SIZE")
      val _columnIndexOfBitRate: Int = getColumnIndexOrThrow(_stmt, "BIT_RATE")
      val _columnIndexOfSpeed: Int = getColumnIndexOrThrow(_stmt, "SPEED")
      val _columnIndexOfReversePath: Int = getColumnIndexOrThrow(_stmt, "REVERSE_PATH")
      // Both maps start with each MEDIA_ID mapped to null. The relation loaders replace those
      // nulls with the rows they find.
      val _collectionMediaMatrix: ArrayMap<String, MediaMatrixData?> = ArrayMap<String, MediaMatrixData?>()
      val _collectionDuration: ArrayMap<String, DurationIntervalData?> = ArrayMap<String, DurationIntervalData?>()
      // The first pass only gathers keys. No entities are built yet, because the relation data
      // must be loaded before any result can be completed.
      while (_stmt.step()) {
        val _tmpKey: String = _stmt.getText(_columnIndexOfMediaId)
        // Putting the same MEDIA_ID twice keeps one key, so each relation query binds each key
        // only once.
        _collectionMediaMatrix.put(_tmpKey, null)
        val _tmpKey_1: String = _stmt.getText(_columnIndexOfMediaId)
        _collectionDuration.put(_tmpKey_1, null)
      }
      // Rewinds the statement so the second while loop sees the same rows again. Without the
      // reset, that loop would find the statement already exhausted and return an empty list.
      _stmt.reset()
      // Both loaders run on the same connection while the main statement is only reset, not
      // closed. Their order does not matter, because each one fills only its own map.
      fetchMediaMatrixDataRelation(_connection, _collectionMediaMatrix)
      fetchDurationIntervalDataRelation(_connection, _collectionDuration)
      val _result: MutableList<MediaItemDataExtra> = mutableListOf()
      // The second pass builds one MediaItemDataExtra per row, in the order SQLite returns them.
      // No ORDER BY is given, so that order is not specified.
      while (_stmt.step()) {
        val _item: MediaItemData
        val _tmpId: Int
        // Int entity fields are read as Long and narrowed with toInt. A NULL in one of these
        // non-nullable columns is read as 0.
        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        val _tmpSeq: Int
        _tmpSeq = _stmt.getLong(_columnIndexOfSeq).toInt()
        // Nullable text columns are checked with isNull first, so SQL NULL becomes a Kotlin null
        // rather than text.
        val _tmpProjectId: String?
        if (_stmt.isNull(_columnIndexOfProjectId)) {
          _tmpProjectId = null
        } else {
          _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
        }
        val _tmpMediaId: String
        _tmpMediaId = _stmt.getText(_columnIndexOfMediaId)
        val _tmpName: String?
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName)
        }
        val _tmpPath: String?
        if (_stmt.isNull(_columnIndexOfPath)) {
          _tmpPath = null
        } else {
          _tmpPath = _stmt.getText(_columnIndexOfPath)
        }
        val _tmpCropPath: String?
        if (_stmt.isNull(_columnIndexOfCropPath)) {
          _tmpCropPath = null
        } else {
          _tmpCropPath = _stmt.getText(_columnIndexOfCropPath)
        }
        // A NULL MEDIA_TYPE is passed to the converter as a null Int. The resulting mediaType is
        // whatever the converter returns for null.
        val _tmpMediaType: MediaType?
        val _tmp: Int?
        if (_stmt.isNull(_columnIndexOfMediaType)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(_columnIndexOfMediaType).toInt()
        }
        _tmpMediaType = __mediaTypeConverter.convertToEntityProperty(_tmp)
        val _tmpWidth: Int
        _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
        val _tmpHeight: Int
        _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
        val _tmpRotation: Int
        _tmpRotation = _stmt.getLong(_columnIndexOfRotation).toInt()
        val _tmpAfterRotation: Int
        _tmpAfterRotation = _stmt.getLong(_columnIndexOfAfterRotation).toInt()
        val _tmpDuration: Long
        _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
        val _tmpTempDuration: Long
        _tmpTempDuration = _stmt.getLong(_columnIndexOfTempDuration)
        val _tmpVideoOriginDuration: Long
        _tmpVideoOriginDuration = _stmt.getLong(_columnIndexOfVideoOriginDuration)
        val _tmpVideoTrimAudioPath: String?
        if (_stmt.isNull(_columnIndexOfVideoTrimAudioPath)) {
          _tmpVideoTrimAudioPath = null
        } else {
          _tmpVideoTrimAudioPath = _stmt.getText(_columnIndexOfVideoTrimAudioPath)
        }
        val _tmpExtracAudioPath: String?
        if (_stmt.isNull(_columnIndexOfExtracAudioPath)) {
          _tmpExtracAudioPath = null
        } else {
          _tmpExtracAudioPath = _stmt.getText(_columnIndexOfExtracAudioPath)
        }
        val _tmpVolumePath: String?
        if (_stmt.isNull(_columnIndexOfVolumePath)) {
          _tmpVolumePath = null
        } else {
          _tmpVolumePath = _stmt.getText(_columnIndexOfVolumePath)
        }
        val _tmpTitle: String?
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpTitle = null
        } else {
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        }
        val _tmpVolume: Float
        // Stored as a Double and narrowed to the entity's Float field.
        _tmpVolume = _stmt.getDouble(_columnIndexOfVolume).toFloat()
        val _tmpMatrixValue: String?
        if (_stmt.isNull(_columnIndexOfMatrixValue)) {
          _tmpMatrixValue = null
        } else {
          _tmpMatrixValue = _stmt.getText(_columnIndexOfMatrixValue)
        }
        val _tmpFilterProgress: Int
        _tmpFilterProgress = _stmt.getLong(_columnIndexOfFilterProgress).toInt()
        val _tmpVmtTrimDuration: Long
        _tmpVmtTrimDuration = _stmt.getLong(_columnIndexOfVmtTrimDuration)
        val _tmpTransitionType: TransitionType?
        val _tmp_1: String?
        if (_stmt.isNull(_columnIndexOfTransitionType)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfTransitionType)
        }
        // Text columns are handed to their converters, which turn them back into the enum or list
        // types. A NULL column reaches the converter as null.
        _tmpTransitionType = __transitionTypeConverter.convertToEntityProperty(_tmp_1)
        val _tmpFilterType: MagicFilterType?
        val _tmp_2: String?
        if (_stmt.isNull(_columnIndexOfFilterType)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getText(_columnIndexOfFilterType)
        }
        _tmpFilterType = __afilterTypeConverter.convertToEntityProperty(_tmp_2)
        val _tmpAdjustFilters: MutableList<AdjustFilter>?
        val _tmp_3: String?
        if (_stmt.isNull(_columnIndexOfAdjustFilters)) {
          _tmp_3 = null
        } else {
          _tmp_3 = _stmt.getText(_columnIndexOfAdjustFilters)
        }
        _tmpAdjustFilters = __adjustAfilterConverter.convertToEntityProperty(_tmp_3)
        val _tmpCurrentSeek: Int
        _tmpCurrentSeek = _stmt.getLong(_columnIndexOfCurrentSeek).toInt()
        val _tmpTrimPath: String?
        if (_stmt.isNull(_columnIndexOfTrimPath)) {
          _tmpTrimPath = null
        } else {
          _tmpTrimPath = _stmt.getText(_columnIndexOfTrimPath)
        }
        val _tmpSize: Long
        _tmpSize = _stmt.getLong(_columnIndexOfSize)
        val _tmpBitRate: Int
        _tmpBitRate = _stmt.getLong(_columnIndexOfBitRate).toInt()
        val _tmpSpeed: Float
        _tmpSpeed = _stmt.getDouble(_columnIndexOfSpeed).toFloat()
        val _tmpReversePath: String?
        if (_stmt.isNull(_columnIndexOfReversePath)) {
          _tmpReversePath = null
        } else {
          _tmpReversePath = _stmt.getText(_columnIndexOfReversePath)
        }
        // The entity is built with its no-argument constructor and then filled through its
        // property setters, so it must keep a public empty constructor and settable fields.
        _item = MediaItemData().apply {
          id = _tmpId
          seq = _tmpSeq
          projectId = _tmpProjectId
          mediaId = _tmpMediaId
          name = _tmpName
          path = _tmpPath
          cropPath = _tmpCropPath
          mediaType = _tmpMediaType
          width = _tmpWidth
          height = _tmpHeight
          rotation = _tmpRotation
          afterRotation = _tmpAfterRotation
          duration = _tmpDuration
          tempDuration = _tmpTempDuration
          videoOriginDuration = _tmpVideoOriginDuration
          videoTrimAudioPath = _tmpVideoTrimAudioPath
          extracAudioPath = _tmpExtracAudioPath
          volumePath = _tmpVolumePath
          title = _tmpTitle
          volume = _tmpVolume
          matrixValue = _tmpMatrixValue
          filterProgress = _tmpFilterProgress
          vmtTrimDuration = _tmpVmtTrimDuration
          transitionType = _tmpTransitionType
          filterType = _tmpFilterType
          adjustFilters = _tmpAdjustFilters
          currentSeek = _tmpCurrentSeek
          trimPath = _tmpTrimPath
          size = _tmpSize
          bitRate = _tmpBitRate
          speed = _tmpSpeed
          reversePath = _tmpReversePath
        }
        // The media id is read again here to find this row's entries in the two relation maps.
        val _tmpMediaMatrixValueCollection: MediaMatrixData?
        val _tmpKey_2: String = _stmt.getText(_columnIndexOfMediaId)
        // ArrayMap.get returns null when the key has no matching row, so a media item without
        // matrix data gets matrixData = null.
        _tmpMediaMatrixValueCollection = _collectionMediaMatrix.get(_tmpKey_2)
        val _tmpDurationIntervalValueCollection: DurationIntervalData?
        val _tmpKey_3: String = _stmt.getText(_columnIndexOfMediaId)
        _tmpDurationIntervalValueCollection = _collectionDuration.get(_tmpKey_3)
        // Each related value is looked up by this row's own MEDIA_ID. When several rows share a
        // MEDIA_ID, they all receive the same related objects.
        _result.add(
              MediaItemDataExtra(
                mediaItemData = _item,
                matrixData = _tmpMediaMatrixValueCollection,
                mDurationIntervalData = _tmpDurationIntervalValueCollection
              ))
      }
      // On an empty table both passes do nothing and an empty list is returned.
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same two-pass flow as readAll, limited to rows whose PROJECT_ID matches. A project with no
   * rows gives an empty list.
   */
  public override fun readByProject(projectId: String): List<MediaItemDataExtra> = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM MEDIA_ITEM_DATA WHERE PROJECT_ID = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // SQLite keeps parameter bindings across a reset, so the second pass runs with the same
      // projectId without binding it again.
      _stmt.bindText(_argIndex, projectId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "ID")
      val _columnIndexOfSeq: Int = getColumnIndexOrThrow(_stmt, "SEQ")
      val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "PROJECT_ID")
      val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "MEDIA_ID")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "NAME")
      val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
      val _columnIndexOfCropPath: Int = getColumnIndexOrThrow(_stmt, "CROP_PATH")
      val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "MEDIA_TYPE")
      val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "WIDTH")
      val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "HEIGHT")
      val _columnIndexOfRotation: Int = getColumnIndexOrThrow(_stmt, "ROTATION")
      val _columnIndexOfAfterRotation: Int = getColumnIndexOrThrow(_stmt, "AFTER_ROTATION")
      val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "DURATION")
      val _columnIndexOfTempDuration: Int = getColumnIndexOrThrow(_stmt, "TEMP_DURATION")
      val _columnIndexOfVideoOriginDuration: Int = getColumnIndexOrThrow(_stmt, "VIDEO_ORIGIN_DURATION")
      val _columnIndexOfVideoTrimAudioPath: Int = getColumnIndexOrThrow(_stmt, "VIDEO_TRIM_AUDIO_PATH")
      val _columnIndexOfExtracAudioPath: Int = getColumnIndexOrThrow(_stmt, "EXTRAC_AUDIO_PATH")
      val _columnIndexOfVolumePath: Int = getColumnIndexOrThrow(_stmt, "VOLUME_PATH")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "TITLE")
      val _columnIndexOfVolume: Int = getColumnIndexOrThrow(_stmt, "VOLUME")
      val _columnIndexOfMatrixValue: Int = getColumnIndexOrThrow(_stmt, "MATRIX_VALUE")
      val _columnIndexOfFilterProgress: Int = getColumnIndexOrThrow(_stmt, "FILTER_PROGRESS")
      val _columnIndexOfVmtTrimDuration: Int = getColumnIndexOrThrow(_stmt, "VMT_TRIM_DURATION")
      val _columnIndexOfTransitionType: Int = getColumnIndexOrThrow(_stmt, "TRANSITION_TYPE")
      val _columnIndexOfFilterType: Int = getColumnIndexOrThrow(_stmt, "FILTER_TYPE")
      val _columnIndexOfAdjustFilters: Int = getColumnIndexOrThrow(_stmt, "ADJUST_FILTERS")
      val _columnIndexOfCurrentSeek: Int = getColumnIndexOrThrow(_stmt, "CURRENT_SEEK")
      val _columnIndexOfTrimPath: Int = getColumnIndexOrThrow(_stmt, "TRIM_PATH")
      val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "SIZE")
      val _columnIndexOfBitRate: Int = getColumnIndexOrThrow(_stmt, "BIT_RATE")
      val _columnIndexOfSpeed: Int = getColumnIndexOrThrow(_stmt, "SPEED")
      val _columnIndexOfReversePath: Int = getColumnIndexOrThrow(_stmt, "REVERSE_PATH")
      val _collectionMediaMatrix: ArrayMap<String, MediaMatrixData?> = ArrayMap<String, MediaMatrixData?>()
      val _collectionDuration: ArrayMap<String, DurationIntervalData?> = ArrayMap<String, DurationIntervalData?>()
      while (_stmt.step()) {
        val _tmpKey: String = _stmt.getText(_columnIndexOfMediaId)
        _collectionMediaMatrix.put(_tmpKey, null)
        val _tmpKey_1: String = _stmt.getText(_columnIndexOfMediaId)
        _collectionDuration.put(_tmpKey_1, null)
      }
      // The reset rewinds the cursor only. The projectId bound above stays in place for the rerun.
      _stmt.reset()
      fetchMediaMatrixDataRelation(_connection, _collectionMediaMatrix)
      fetchDurationIntervalDataRelation(_connection, _collectionDuration)
      val _result: MutableList<MediaItemDataExtra> = mutableListOf()
      while (_stmt.step()) {
        val _item: MediaItemData
        val _tmpId: Int
        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        val _tmpSeq: Int
        _tmpSeq = _stmt.getLong(_columnIndexOfSeq).toInt()
        val _tmpProjectId: String?
        if (_stmt.isNull(_columnIndexOfProjectId)) {
          _tmpProjectId = null
        } else {
          _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
        }
        val _tmpMediaId: String
        _tmpMediaId = _stmt.getText(_columnIndexOfMediaId)
        val _tmpName: String?
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName)
        }
        val _tmpPath: String?
        if (_stmt.isNull(_columnIndexOfPath)) {
          _tmpPath = null
        } else {
          _tmpPath = _stmt.getText(_columnIndexOfPath)
        }
        val _tmpCropPath: String?
        if (_stmt.isNull(_columnIndexOfCropPath)) {
          _tmpCropPath = null
        } else {
          _tmpCropPath = _stmt.getText(_columnIndexOfCropPath)
        }
        val _tmpMediaType: MediaType?
        val _tmp: Int?
        if (_stmt.isNull(_columnIndexOfMediaType)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(_columnIndexOfMediaType).toInt()
        }
        _tmpMediaType = __mediaTypeConverter.convertToEntityProperty(_tmp)
        val _tmpWidth: Int
        _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
        val _tmpHeight: Int
        _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
        val _tmpRotation: Int
        _tmpRotation = _stmt.getLong(_columnIndexOfRotation).toInt()
        val _tmpAfterRotation: Int
        _tmpAfterRotation = _stmt.getLong(_columnIndexOfAfterRotation).toInt()
        val _tmpDuration: Long
        _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
        val _tmpTempDuration: Long
        _tmpTempDuration = _stmt.getLong(_columnIndexOfTempDuration)
        val _tmpVideoOriginDuration: Long
        _tmpVideoOriginDuration = _stmt.getLong(_columnIndexOfVideoOriginDuration)
        val _tmpVideoTrimAudioPath: String?
        if (_stmt.isNull(_columnIndexOfVideoTrimAudioPath)) {
          _tmpVideoTrimAudioPath = null
        } else {
          _tmpVideoTrimAudioPath = _stmt.getText(_columnIndexOfVideoTrimAudioPath)
        }
        val _tmpExtracAudioPath: String?
        if (_stmt.isNull(_columnIndexOfExtracAudioPath)) {
          _tmpExtracAudioPath = null
        } else {
          _tmpExtracAudioPath = _stmt.getText(_columnIndexOfExtracAudioPath)
        }
        val _tmpVolumePath: String?
        if (_stmt.isNull(_columnIndexOfVolumePath)) {
          _tmpVolumePath = null
        } else {
          _tmpVolumePath = _stmt.getText(_columnIndexOfVolumePath)
        }
        val _tmpTitle: String?
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpTitle = null
        } else {
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        }
        val _tmpVolume: Float
        _tmpVolume = _stmt.getDouble(_columnIndexOfVolume).toFloat()
        val _tmpMatrixValue: String?
        if (_stmt.isNull(_columnIndexOfMatrixValue)) {
          _tmpMatrixValue = null
        } else {
          _tmpMatrixValue = _stmt.getText(_columnIndexOfMatrixValue)
        }
        val _tmpFilterProgress: Int
        _tmpFilterProgress = _stmt.getLong(_columnIndexOfFilterProgress).toInt()
        val _tmpVmtTrimDuration: Long
        _tmpVmtTrimDuration = _stmt.getLong(_columnIndexOfVmtTrimDuration)
        val _tmpTransitionType: TransitionType?
        val _tmp_1: String?
        if (_stmt.isNull(_columnIndexOfTransitionType)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfTransitionType)
        }
        _tmpTransitionType = __transitionTypeConverter.convertToEntityProperty(_tmp_1)
        val _tmpFilterType: MagicFilterType?
        val _tmp_2: String?
        if (_stmt.isNull(_columnIndexOfFilterType)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getText(_columnIndexOfFilterType)
        }
        _tmpFilterType = __afilterTypeConverter.convertToEntityProperty(_tmp_2)
        val _tmpAdjustFilters: MutableList<AdjustFilter>?
        val _tmp_3: String?
        if (_stmt.isNull(_columnIndexOfAdjustFilters)) {
          _tmp_3 = null
        } else {
          _tmp_3 = _stmt.getText(_columnIndexOfAdjustFilters)
        }
        _tmpAdjustFilters = __adjustAfilterConverter.convertToEntityProperty(_tmp_3)
        val _tmpCurrentSeek: Int
        _tmpCurrentSeek = _stmt.getLong(_columnIndexOfCurrentSeek).toInt()
        val _tmpTrimPath: String?
        if (_stmt.isNull(_columnIndexOfTrimPath)) {
          _tmpTrimPath = null
        } else {
          _tmpTrimPath = _stmt.getText(_columnIndexOfTrimPath)
        }
        val _tmpSize: Long
        _tmpSize = _stmt.getLong(_columnIndexOfSize)
        val _tmpBitRate: Int
        _tmpBitRate = _stmt.getLong(_columnIndexOfBitRate).toInt()
        val _tmpSpeed: Float
        _tmpSpeed = _stmt.getDouble(_columnIndexOfSpeed).toFloat()
        val _tmpReversePath: String?
        if (_stmt.isNull(_columnIndexOfReversePath)) {
          _tmpReversePath = null
        } else {
          _tmpReversePath = _stmt.getText(_columnIndexOfReversePath)
        }
        // The properties are assigned inside apply, with the new MediaItemData as the receiver.
        _item = MediaItemData().apply {
          id = _tmpId
          seq = _tmpSeq
          // `this.` is needed here because the method parameter projectId shadows the entity's
          // property inside apply. An unqualified name would refer to the read-only parameter.
          this.projectId = _tmpProjectId
          mediaId = _tmpMediaId
          name = _tmpName
          path = _tmpPath
          cropPath = _tmpCropPath
          mediaType = _tmpMediaType
          width = _tmpWidth
          height = _tmpHeight
          rotation = _tmpRotation
          afterRotation = _tmpAfterRotation
          duration = _tmpDuration
          tempDuration = _tmpTempDuration
          videoOriginDuration = _tmpVideoOriginDuration
          videoTrimAudioPath = _tmpVideoTrimAudioPath
          extracAudioPath = _tmpExtracAudioPath
          volumePath = _tmpVolumePath
          title = _tmpTitle
          volume = _tmpVolume
          matrixValue = _tmpMatrixValue
          filterProgress = _tmpFilterProgress
          vmtTrimDuration = _tmpVmtTrimDuration
          transitionType = _tmpTransitionType
          filterType = _tmpFilterType
          adjustFilters = _tmpAdjustFilters
          currentSeek = _tmpCurrentSeek
          trimPath = _tmpTrimPath
          size = _tmpSize
          bitRate = _tmpBitRate
          speed = _tmpSpeed
          reversePath = _tmpReversePath
        }
        val _tmpMediaMatrixValueCollection: MediaMatrixData?
        val _tmpKey_2: String = _stmt.getText(_columnIndexOfMediaId)
        _tmpMediaMatrixValueCollection = _collectionMediaMatrix.get(_tmpKey_2)
        val _tmpDurationIntervalValueCollection: DurationIntervalData?
        val _tmpKey_3: String = _stmt.getText(_columnIndexOfMediaId)
        _tmpDurationIntervalValueCollection = _collectionDuration.get(_tmpKey_3)
        _result.add(
              MediaItemDataExtra(
                mediaItemData = _item,
                matrixData = _tmpMediaMatrixValueCollection,
                mDurationIntervalData = _tmpDurationIntervalValueCollection
              ))
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns the media row whose MEDIA_ID equals key, with its related records, or null when there
   * is none.
   */
  public override fun readFromDatabase(key: String): MediaItemDataExtra? = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM MEDIA_ITEM_DATA WHERE MEDIA_ID = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, key)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "ID")
      val _columnIndexOfSeq: Int = getColumnIndexOrThrow(_stmt, "SEQ")
      val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "PROJECT_ID")
      val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "MEDIA_ID")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "NAME")
      val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
      val _columnIndexOfCropPath: Int = getColumnIndexOrThrow(_stmt, "CROP_PATH")
      val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "MEDIA_TYPE")
      val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "WIDTH")
      val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "HEIGHT")
      val _columnIndexOfRotation: Int = getColumnIndexOrThrow(_stmt, "ROTATION")
      val _columnIndexOfAfterRotation: Int = getColumnIndexOrThrow(_stmt, "AFTER_ROTATION")
      val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "DURATION")
      val _columnIndexOfTempDuration: Int = getColumnIndexOrThrow(_stmt, "TEMP_DURATION")
      val _columnIndexOfVideoOriginDuration: Int = getColumnIndexOrThrow(_stmt, "VIDEO_ORIGIN_DURATION")
      val _columnIndexOfVideoTrimAudioPath: Int = getColumnIndexOrThrow(_stmt, "VIDEO_TRIM_AUDIO_PATH")
      val _columnIndexOfExtracAudioPath: Int = getColumnIndexOrThrow(_stmt, "EXTRAC_AUDIO_PATH")
      val _columnIndexOfVolumePath: Int = getColumnIndexOrThrow(_stmt, "VOLUME_PATH")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "TITLE")
      val _columnIndexOfVolume: Int = getColumnIndexOrThrow(_stmt, "VOLUME")
      val _columnIndexOfMatrixValue: Int = getColumnIndexOrThrow(_stmt, "MATRIX_VALUE")
      val _columnIndexOfFilterProgress: Int = getColumnIndexOrThrow(_stmt, "FILTER_PROGRESS")
      val _columnIndexOfVmtTrimDuration: Int = getColumnIndexOrThrow(_stmt, "VMT_TRIM_DURATION")
      val _columnIndexOfTransitionType: Int = getColumnIndexOrThrow(_stmt, "TRANSITION_TYPE")
      val _columnIndexOfFilterType: Int = getColumnIndexOrThrow(_stmt, "FILTER_TYPE")
      val _columnIndexOfAdjustFilters: Int = getColumnIndexOrThrow(_stmt, "ADJUST_FILTERS")
      val _columnIndexOfCurrentSeek: Int = getColumnIndexOrThrow(_stmt, "CURRENT_SEEK")
      val _columnIndexOfTrimPath: Int = getColumnIndexOrThrow(_stmt, "TRIM_PATH")
      val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "SIZE")
      val _columnIndexOfBitRate: Int = getColumnIndexOrThrow(_stmt, "BIT_RATE")
      val _columnIndexOfSpeed: Int = getColumnIndexOrThrow(_stmt, "SPEED")
      val _columnIndexOfReversePath: Int = getColumnIndexOrThrow(_stmt, "REVERSE_PATH")
      val _collectionMediaMatrix: ArrayMap<String, MediaMatrixData?> = ArrayMap<String, MediaMatrixData?>()
      val _collectionDuration: ArrayMap<String, DurationIntervalData?> = ArrayMap<String, DurationIntervalData?>()
      // The key pass walks every matching row with no LIMIT. Only the first row's values end up in
      // the result.
      while (_stmt.step()) {
        val _tmpKey: String = _stmt.getText(_columnIndexOfMediaId)
        _collectionMediaMatrix.put(_tmpKey, null)
        val _tmpKey_1: String = _stmt.getText(_columnIndexOfMediaId)
        _collectionDuration.put(_tmpKey_1, null)
      }
      _stmt.reset()
      fetchMediaMatrixDataRelation(_connection, _collectionMediaMatrix)
      fetchDurationIntervalDataRelation(_connection, _collectionDuration)
      val _result: MediaItemDataExtra?
      if (_stmt.step()) {
        val _item: MediaItemData
        val _tmpId: Int
        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        val _tmpSeq: Int
        _tmpSeq = _stmt.getLong(_columnIndexOfSeq).toInt()
        val _tmpProjectId: String?
        if (_stmt.isNull(_columnIndexOfProjectId)) {
          _tmpProjectId = null
        } else {
          _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
        }
        val _tmpMediaId: String
        _tmpMediaId = _stmt.getText(_columnIndexOfMediaId)
        val _tmpName: String?
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName)
        }
        val _tmpPath: String?
        if (_stmt.isNull(_columnIndexOfPath)) {
          _tmpPath = null
        } else {
          _tmpPath = _stmt.getText(_columnIndexOfPath)
        }
        val _tmpCropPath: String?
        if (_stmt.isNull(_columnIndexOfCropPath)) {
          _tmpCropPath = null
        } else {
          _tmpCropPath = _stmt.getText(_columnIndexOfCropPath)
        }
        val _tmpMediaType: MediaType?
        val _tmp: Int?
        if (_stmt.isNull(_columnIndexOfMediaType)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(_columnIndexOfMediaType).toInt()
        }
        _tmpMediaType = __mediaTypeConverter.convertToEntityProperty(_tmp)
        val _tmpWidth: Int
        _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
        val _tmpHeight: Int
        _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
        val _tmpRotation: Int
        _tmpRotation = _stmt.getLong(_columnIndexOfRotation).toInt()
        val _tmpAfterRotation: Int
        _tmpAfterRotation = _stmt.getLong(_columnIndexOfAfterRotation).toInt()
        val _tmpDuration: Long
        _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
        val _tmpTempDuration: Long
        _tmpTempDuration = _stmt.getLong(_columnIndexOfTempDuration)
        val _tmpVideoOriginDuration: Long
        _tmpVideoOriginDuration = _stmt.getLong(_columnIndexOfVideoOriginDuration)
        val _tmpVideoTrimAudioPath: String?
        if (_stmt.isNull(_columnIndexOfVideoTrimAudioPath)) {
          _tmpVideoTrimAudioPath = null
        } else {
          _tmpVideoTrimAudioPath = _stmt.getText(_columnIndexOfVideoTrimAudioPath)
        }
        val _tmpExtracAudioPath: String?
        if (_stmt.isNull(_columnIndexOfExtracAudioPath)) {
          _tmpExtracAudioPath = null
        } else {
          _tmpExtracAudioPath = _stmt.getText(_columnIndexOfExtracAudioPath)
        }
        val _tmpVolumePath: String?
        if (_stmt.isNull(_columnIndexOfVolumePath)) {
          _tmpVolumePath = null
        } else {
          _tmpVolumePath = _stmt.getText(_columnIndexOfVolumePath)
        }
        val _tmpTitle: String?
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpTitle = null
        } else {
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        }
        val _tmpVolume: Float
        _tmpVolume = _stmt.getDouble(_columnIndexOfVolume).toFloat()
        val _tmpMatrixValue: String?
        if (_stmt.isNull(_columnIndexOfMatrixValue)) {
          _tmpMatrixValue = null
        } else {
          _tmpMatrixValue = _stmt.getText(_columnIndexOfMatrixValue)
        }
        val _tmpFilterProgress: Int
        _tmpFilterProgress = _stmt.getLong(_columnIndexOfFilterProgress).toInt()
        val _tmpVmtTrimDuration: Long
        _tmpVmtTrimDuration = _stmt.getLong(_columnIndexOfVmtTrimDuration)
        val _tmpTransitionType: TransitionType?
        val _tmp_1: String?
        if (_stmt.isNull(_columnIndexOfTransitionType)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfTransitionType)
        }
        _tmpTransitionType = __transitionTypeConverter.convertToEntityProperty(_tmp_1)
        val _tmpFilterType: MagicFilterType?
        val _tmp_2: String?
        if (_stmt.isNull(_columnIndexOfFilterType)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getText(_columnIndexOfFilterType)
        }
        _tmpFilterType = __afilterTypeConverter.convertToEntityProperty(_tmp_2)
        val _tmpAdjustFilters: MutableList<AdjustFilter>?
        val _tmp_3: String?
        if (_stmt.isNull(_columnIndexOfAdjustFilters)) {
          _tmp_3 = null
        } else {
          _tmp_3 = _stmt.getText(_columnIndexOfAdjustFilters)
        }
        _tmpAdjustFilters = __adjustAfilterConverter.convertToEntityProperty(_tmp_3)
        val _tmpCurrentSeek: Int
        _tmpCurrentSeek = _stmt.getLong(_columnIndexOfCurrentSeek).toInt()
        val _tmpTrimPath: String?
        if (_stmt.isNull(_columnIndexOfTrimPath)) {
          _tmpTrimPath = null
        } else {
          _tmpTrimPath = _stmt.getText(_columnIndexOfTrimPath)
        }
        val _tmpSize: Long
        _tmpSize = _stmt.getLong(_columnIndexOfSize)
        val _tmpBitRate: Int
        _tmpBitRate = _stmt.getLong(_columnIndexOfBitRate).toInt()
        val _tmpSpeed: Float
        _tmpSpeed = _stmt.getDouble(_columnIndexOfSpeed).toFloat()
        val _tmpReversePath: String?
        if (_stmt.isNull(_columnIndexOfReversePath)) {
          _tmpReversePath = null
        } else {
          _tmpReversePath = _stmt.getText(_columnIndexOfReversePath)
        }
        _item = MediaItemData().apply {
          id = _tmpId
          seq = _tmpSeq
          projectId = _tmpProjectId
          mediaId = _tmpMediaId
          name = _tmpName
          path = _tmpPath
          cropPath = _tmpCropPath
          mediaType = _tmpMediaType
          width = _tmpWidth
          height = _tmpHeight
          rotation = _tmpRotation
          afterRotation = _tmpAfterRotation
          duration = _tmpDuration
          tempDuration = _tmpTempDuration
          videoOriginDuration = _tmpVideoOriginDuration
          videoTrimAudioPath = _tmpVideoTrimAudioPath
          extracAudioPath = _tmpExtracAudioPath
          volumePath = _tmpVolumePath
          title = _tmpTitle
          volume = _tmpVolume
          matrixValue = _tmpMatrixValue
          filterProgress = _tmpFilterProgress
          vmtTrimDuration = _tmpVmtTrimDuration
          transitionType = _tmpTransitionType
          filterType = _tmpFilterType
          adjustFilters = _tmpAdjustFilters
          currentSeek = _tmpCurrentSeek
          trimPath = _tmpTrimPath
          size = _tmpSize
          bitRate = _tmpBitRate
          speed = _tmpSpeed
          reversePath = _tmpReversePath
        }
        val _tmpMediaMatrixValueCollection: MediaMatrixData?
        val _tmpKey_2: String = _stmt.getText(_columnIndexOfMediaId)
        _tmpMediaMatrixValueCollection = _collectionMediaMatrix.get(_tmpKey_2)
        val _tmpDurationIntervalValueCollection: DurationIntervalData?
        val _tmpKey_3: String = _stmt.getText(_columnIndexOfMediaId)
        _tmpDurationIntervalValueCollection = _collectionDuration.get(_tmpKey_3)
        _result = MediaItemDataExtra(
              mediaItemData = _item,
              matrixData = _tmpMediaMatrixValueCollection,
              mDurationIntervalData = _tmpDurationIntervalValueCollection
            )
      } else {
        // No matching row means a null result. The relation maps were empty in that case, so no
        // relation query ran.
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Fills _map in place, replacing the null placeholder value of each parent id with a
   * DurationIntervalData read from DURATION_INTERVAL_DATA. Parent ids with no row keep null.
   */
  private fun fetchDurationIntervalDataRelation(connection: SQLiteConnection, _map: ArrayMap<String, DurationIntervalData?>) {
    val _mapKeySet: MutableSet<String> = _map.keys
    // An empty map means there are no parents, so no query is built. This also avoids preparing an
    // invalid "IN ()" clause.
    if (_mapKeySet.isEmpty()) {
      return
    }
    // Over 999 keys would exceed SQLite's traditional default limit on bound parameters.
    // recursiveFetchArrayMap instead calls this method again on smaller sub-maps and copies their
    // results back. For example, 2500 keys are handled in batches of at most 999.
    if (_map.size.toLong() > 999L) {
      recursiveFetchArrayMap(_map, false) { _tmpMap ->
        fetchDurationIntervalDataRelation(connection, _tmpMap)
      }
      return
    }
    // The IN list gets one placeholder per key. With 3 keys the query ends in "IN (?,?,?)".
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `PROJECT_ID`,`PARENT_ID`,`START_DURATION`,`END_DURATION` FROM `DURATION_INTERVAL_DATA` WHERE `PARENT_ID` IN (")
    val _inputSize: Int = _mapKeySet.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = connection.prepare(_sql)
    // Keys are bound in the map's key order, starting at index 1, so each placeholder gets exactly
    // one key.
    var _argIndex: Int = 1
    for (_item: String in _mapKeySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // getColumnIndex returns -1 when the column is absent. In that case the method returns and
      // leaves every map value null.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "PARENT_ID")
      if (_itemKeyIndex == -1) {
        return
      }
      // These fixed positions rely on the SELECT list order above: PROJECT_ID is 0, PARENT_ID is
      // 1, START_DURATION is 2 and END_DURATION is 3.
      val _columnIndexOfProjectId: Int = 0
      val _columnIndexOfParentId: Int = 1
      val _columnIndexOfStartDuration: Int = 2
      val _columnIndexOfEndDuration: Int = 3
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        // The check skips any returned row whose parent id is not one of the requested keys.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: DurationIntervalData
          _item_1 = DurationIntervalData().apply {
            // PROJECT_ID may be NULL, so it is checked. PARENT_ID is read directly because it
            // matched a bound key and cannot be NULL.
            projectId = if (_stmt.isNull(_columnIndexOfProjectId)) null else _stmt.getText(_columnIndexOfProjectId)
            parentId = _stmt.getText(_columnIndexOfParentId)
            // Start and end are stored as integers and narrowed to Int, so values beyond the Int
            // range would not survive the round trip.
            startDuration = _stmt.getLong(_columnIndexOfStartDuration).toInt()
            endDuration = _stmt.getLong(_columnIndexOfEndDuration).toInt()
          }
          // put replaces the value for the key. When several interval rows share one PARENT_ID,
          // the last row returned is the one kept.
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      // The statement is closed on every path through the try, including the early return when the
      // column is missing.
      _stmt.close()
    }
  }

  /**
   * Works the same way as the duration loader, but reads MEDIA_MATRIX_DATA, where the link column
   * is named PARENTID rather than PARENT_ID. Each key ends up mapped to one MediaMatrixData, or
   * stays null.
   */
  private fun fetchMediaMatrixDataRelation(connection: SQLiteConnection, _map: ArrayMap<String, MediaMatrixData?>) {
    val _mapKeySet: MutableSet<String> = _map.keys
    if (_mapKeySet.isEmpty()) {
      return
    }
    if (_map.size.toLong() > 999L) {
      recursiveFetchArrayMap(_map, false) { _tmpMap ->
        fetchMediaMatrixDataRelation(connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // The seven selected columns fix the positions used below. Adding or reordering columns here
    // requires changing the index constants.
    _stringBuilder.append("SELECT `PARENTID`,`PROJECT_ID`,`ANGLE`,`SCALE`,`OFFSET_X`,`OFFSET_Y`,`MIRROR` FROM `MEDIA_MATRIX_DATA` WHERE `PARENTID` IN (")
    val _inputSize: Int = _mapKeySet.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in _mapKeySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // The key index is looked up by name, while the other columns use the fixed positions. If
      // the column is absent, the method leaves all values null.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "PARENTID")
      if (_itemKeyIndex == -1) {
        return
      }
      // The positions are 0 to 6 in SELECT order, from PARENTID through MIRROR.
      val _columnIndexOfParentid: Int = 0
      val _columnIndexOfProjectId: Int = 1
      val _columnIndexOfAngle: Int = 2
      val _columnIndexOfScale: Int = 3
      val _columnIndexOfOffsetX: Int = 4
      val _columnIndexOfOffsetY: Int = 5
      val _columnIndexOfMirror: Int = 6
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        if (_map.containsKey(_tmpKey)) {
          val _item_1: MediaMatrixData
          _item_1 = MediaMatrixData().apply {
            parentid = _stmt.getText(_columnIndexOfParentid)
            projectId = if (_stmt.isNull(_columnIndexOfProjectId)) null else _stmt.getText(_columnIndexOfProjectId)
            angle = _stmt.getLong(_columnIndexOfAngle).toInt()
            // scale is stored as a floating-point value and narrowed to Float. angle and the
            // offsets are integers narrowed to Int.
            scale = _stmt.getDouble(_columnIndexOfScale).toFloat()
            offsetX = _stmt.getLong(_columnIndexOfOffsetX).toInt()
            offsetY = _stmt.getLong(_columnIndexOfOffsetY).toInt()
            val _tmp: Int
            _tmp = _stmt.getLong(_columnIndexOfMirror).toInt()
            // MIRROR is stored as an integer. Any non-zero value gives true, so 1 reads as true
            // and 0 reads as false.
            mirror = _tmp != 0
          }
          // As with the intervals, a later row with the same PARENTID replaces the earlier one in
          // the map.
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Companion holding the static metadata for this DAO.
   */
  public companion object {
    /**
     * Returns an empty list: the four converters are constructed directly in this class, so none
     * has to be supplied from outside.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
