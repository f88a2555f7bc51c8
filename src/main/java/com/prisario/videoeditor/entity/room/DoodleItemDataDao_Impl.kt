/*
 * Maps DoodleItemData objects to and from rows of the DOODLE_ITEM_DATA table, and runs each call
 * as a blocking operation on the given RoomDatabase. Writes go through three adapters built once
 * in the constructor, which bind entity fields to fixed parameter positions, plus two plain DELETE
 * statements keyed by project or by id. Each read steps through its result twice. The first pass
 * collects every DOODLE_ID, the relationship helper fills those keys from DURATION_INTERVAL_DATA
 * by PARENT_ID, and the second pass builds a DoodleItemDataExtra from each row and the interval
 * found for it. One WaterMarkTypeConverter instance is shared by every bind and read that touches
 * the watermark column.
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

import com.prisario.mediasdk.module.entity.WaterMarkType
import com.prisario.videoeditor.entity.localRepository.DoodleItemData
import com.prisario.videoeditor.entity.localRepository.DurationIntervalData
import com.prisario.videoeditor.entity.localRepository.WaterMarkTypeConverter

import kotlin.reflect.KClass

/**
 * Implements DoodleItemDataDao on top of the RoomDatabase passed in. The init block assigns the
 * database and all three adapters, so each of them exists before any DAO method can run.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class DoodleItemDataDao_Impl(
  __db: RoomDatabase,
) : DoodleItemDataDao {
  /**
   * Handed to performBlocking by every method. It supplies the connection that each statement is
   * prepared on.
   */
  private val __db: RoomDatabase

  /**
   * Prepared once and reused by insert. It holds the INSERT text and the binding of all sixteen
   * columns.
   */
  private val __insertAdapterOfDoodleItemData: EntityInsertAdapter<DoodleItemData>

  /**
   * Deletes by DOODLE_ID alone. Every other field of the entity passed in is ignored.
   */
  private val __deleteAdapterOfDoodleItemData: EntityDeleteOrUpdateAdapter<DoodleItemData>

  /**
   * Rewrites all sixteen columns of the row whose DOODLE_ID matches the entity's doodleId.
   */
  private val __updateAdapterOfDoodleItemData: EntityDeleteOrUpdateAdapter<DoodleItemData>

  /**
   * Converts between the WaterMarkType property and the integer stored in WATER_MARK_TYPE. It is
   * used for binds in both write adapters and for reads in all three row-reading queries.
   */
  private val __waterMarkTypeConverter: WaterMarkTypeConverter = WaterMarkTypeConverter()
  init {
    this.__db = __db
    this.__insertAdapterOfDoodleItemData = object : EntityInsertAdapter<DoodleItemData>() {
      // With OR ABORT, a new row that breaks a constraint on the table makes SQLite cancel this
      // statement and the call fail. The existing row is left as it was rather than replaced.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `DOODLE_ITEM_DATA` (`PROJECT_ID`,`DOODLE_ID`,`WATER_MARK_TYPE`,`PRIORITY`,`PATH`,`DOODLE_SRC_PATH`,`WIDTH`,`HEIGHT`,`BASEW`,`BASE_H`,`TRANX`,`TRANY`,`ANGLE`,`GIF`,`FLIP_STATE`,`RESOURCE_ID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds the fields in the same order as the column list above, so reordering either side
      // puts values into the wrong columns. Nullable text fields and a null converter result are
      // bound as SQL NULL.
      protected override fun bind(statement: SQLiteStatement, entity: DoodleItemData) {
        val _tmpProjectId: String? = entity.projectId
        if (_tmpProjectId == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, _tmpProjectId)
        }
        statement.bindText(2, entity.doodleId)
        val _tmp: WaterMarkType? = entity.waterMarkType
        val _tmp_1: Int? = __waterMarkTypeConverter.convertToDatabaseValue(_tmp)
        if (_tmp_1 == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmp_1.toLong())
        }
        // Int fields are widened to long because SQLite binds integers only as 64-bit values.
        statement.bindLong(4, entity.priority.toLong())
        val _tmpPath: String? = entity.path
        if (_tmpPath == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpPath)
        }
        val _tmpDoodleSrcPath: String? = entity.doodleSrcPath
        if (_tmpDoodleSrcPath == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDoodleSrcPath)
        }
        statement.bindLong(7, entity.width.toLong())
        statement.bindLong(8, entity.height.toLong())
        // Float fields are widened to double, which is exact. Reads narrow them back with toFloat,
        // so a value such as 0.1f comes back unchanged.
        statement.bindDouble(9, entity.basew.toDouble())
        statement.bindDouble(10, entity.baseH.toDouble())
        statement.bindDouble(11, entity.tranx.toDouble())
        statement.bindDouble(12, entity.trany.toDouble())
        statement.bindDouble(13, entity.angle.toDouble())
        // SQLite has no boolean type, so gif is stored as 1 for true and 0 for false.
        val _tmp_2: Int = if (entity.gif) 1 else 0
        statement.bindLong(14, _tmp_2.toLong())
        statement.bindLong(15, entity.flipState.toLong())
        statement.bindLong(16, entity.resourceId.toLong())
      }
    }
    this.__deleteAdapterOfDoodleItemData = object : EntityDeleteOrUpdateAdapter<DoodleItemData>() {
      // Matches on DOODLE_ID only. If no row has that id, nothing is deleted and no error is
      // raised.
      protected override fun createQuery(): String =
          "DELETE FROM `DOODLE_ITEM_DATA` WHERE `DOODLE_ID` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DoodleItemData) {
        statement.bindText(1, entity.doodleId)
      }
    }
    this.__updateAdapterOfDoodleItemData = object : EntityDeleteOrUpdateAdapter<DoodleItemData>() {
      // DOODLE_ID is both set and used in the WHERE clause. Because bind gives both positions the
      // same doodleId, the row keeps its id. An entity whose id has no row updates nothing,
      // without an error.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `DOODLE_ITEM_DATA` SET `PROJECT_ID` = ?,`DOODLE_ID` = ?,`WATER_MARK_TYPE` = ?,`PRIORITY` = ?,`PATH` = ?,`DOODLE_SRC_PATH` = ?,`WIDTH` = ?,`HEIGHT` = ?,`BASEW` = ?,`BASE_H` = ?,`TRANX` = ?,`TRANY` = ?,`ANGLE` = ?,`GIF` = ?,`FLIP_STATE` = ?,`RESOURCE_ID` = ? WHERE `DOODLE_ID` = ?"

      // Positions 1 to 16 repeat the insert binding exactly, and position 17 feeds the WHERE
      // clause.
      protected override fun bind(statement: SQLiteStatement, entity: DoodleItemData) {
        val _tmpProjectId: String? = entity.projectId
        if (_tmpProjectId == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, _tmpProjectId)
        }
        statement.bindText(2, entity.doodleId)
        val _tmp: WaterMarkType? = entity.waterMarkType
        val _tmp_1: Int? = __waterMarkTypeConverter.convertToDatabaseValue(_tmp)
        if (_tmp_1 == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmp_1.toLong())
        }
        statement.bindLong(4, entity.priority.toLong())
        val _tmpPath: String? = entity.path
        if (_tmpPath == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpPath)
        }
        val _tmpDoodleSrcPath: String? = entity.doodleSrcPath
        if (_tmpDoodleSrcPath == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDoodleSrcPath)
        }
        statement.bindLong(7, entity.width.toLong())
        statement.bindLong(8, entity.height.toLong())
        statement.bindDouble(9, entity.basew.toDouble())
        statement.bindDouble(10, entity.baseH.toDouble())
        statement.bindDouble(11, entity.tranx.toDouble())
        statement.bindDouble(12, entity.trany.toDouble())
        statement.bindDouble(13, entity.angle.toDouble())
        val _tmp_2: Int = if (entity.gif) 1 else 0
        statement.bindLong(14, _tmp_2.toLong())
        statement.bindLong(15, entity.flipState.toLong())
        statement.bindLong(16, entity.resourceId.toLong())
        // Same value as position 2, so the id the row is found by and the id written to it never
        // differ.
        statement.bindText(17, entity.doodleId)
      }
    }
  }

  /**
   * isReadOnly is false and inTransaction is true, so the write runs in a transaction on a
   * writable connection and blocks the calling thread until it ends.
   */
  public override fun insert(entity: DoodleItemData): Unit = performBlocking(__db, false, true) {
      _connection ->
    __insertAdapterOfDoodleItemData.insert(_connection, entity)
  }

  /**
   * Runs the delete adapter inside a transaction. A missing row just deletes nothing.
   */
  public override fun delete(entity: DoodleItemData): Unit = performBlocking(__db, false, true) {
      _connection ->
    __deleteAdapterOfDoodleItemData.handle(_connection, entity)
  }

  /**
   * Runs the update adapter inside a transaction. Only the row with the entity's DOODLE_ID is
   * affected.
   */
  public override fun update(entity: DoodleItemData): Unit = performBlocking(__db, false, true) {
      _connection ->
    __updateAdapterOfDoodleItemData.handle(_connection, entity)
  }

  /**
   * Returns only rows whose PROJECT_ID equals the given text. Rows with a NULL PROJECT_ID never
   * match, since an SQL comparison with NULL is not true. Reads run read-only and outside a
   * transaction.
   */
  public override fun readByProject(projectId: String): List<DoodleItemDataExtra> {
    val _sql: String = "SELECT * FROM DOODLE_ITEM_DATA WHERE PROJECT_ID = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, projectId)
        // Each column position is looked up by name once, before any stepping. If the result lacks
        // one of these columns, the call throws before a row is read.
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "PROJECT_ID")
        val _columnIndexOfDoodleId: Int = getColumnIndexOrThrow(_stmt, "DOODLE_ID")
        val _columnIndexOfWaterMarkType: Int = getColumnIndexOrThrow(_stmt, "WATER_MARK_TYPE")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "PRIORITY")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
        val _columnIndexOfDoodleSrcPath: Int = getColumnIndexOrThrow(_stmt, "DOODLE_SRC_PATH")
        val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "WIDTH")
        val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "HEIGHT")
        val _columnIndexOfBasew: Int = getColumnIndexOrThrow(_stmt, "BASEW")
        val _columnIndexOfBaseH: Int = getColumnIndexOrThrow(_stmt, "BASE_H")
        val _columnIndexOfTranx: Int = getColumnIndexOrThrow(_stmt, "TRANX")
        val _columnIndexOfTrany: Int = getColumnIndexOrThrow(_stmt, "TRANY")
        val _columnIndexOfAngle: Int = getColumnIndexOrThrow(_stmt, "ANGLE")
        val _columnIndexOfGif: Int = getColumnIndexOrThrow(_stmt, "GIF")
        val _columnIndexOfFlipState: Int = getColumnIndexOrThrow(_stmt, "FLIP_STATE")
        val _columnIndexOfResourceId: Int = getColumnIndexOrThrow(_stmt, "RESOURCE_ID")
        // Keys are DOODLE_ID values and values start as null. A repeated DOODLE_ID collapses into
        // one entry, so each distinct id is looked up in the child table once.
        val _collectionDurationIntervalData: ArrayMap<String, DurationIntervalData?> =
            ArrayMap<String, DurationIntervalData?>()
        while (_stmt.step()) {
          val _tmpKey: String = _stmt.getText(_columnIndexOfDoodleId)
          _collectionDurationIntervalData.put(_tmpKey, null)
        }
        // reset rewinds the statement, so the second loop steps over the same rows again. The
        // projectId bound earlier stays in place.
        _stmt.reset()
        // Has to run between the two passes, because it fills the map values that the second loop
        // reads.
        __fetchRelationshipDURATIONINTERVALDATAAscomPrisarioVideoeditorEntityLocalRepositoryDurationIntervalData(_connection,
            _collectionDurationIntervalData)
        val _result: MutableList<DoodleItemDataExtra> = mutableListOf()
        while (_stmt.step()) {
          val _item: DoodleItemData
          val _tmpProjectId: String?
          if (_stmt.isNull(_columnIndexOfProjectId)) {
            _tmpProjectId = null
          } else {
            _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
          }
          val _tmpDoodleId: String
          _tmpDoodleId = _stmt.getText(_columnIndexOfDoodleId)
          val _tmpWaterMarkType: WaterMarkType?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfWaterMarkType)) {
            _tmp = null
          } else {
            // getLong().toInt() keeps only the low 32 bits, so a stored value beyond the Int range
            // wraps around; 4294967297, for example, reads back as 1.
            _tmp = _stmt.getLong(_columnIndexOfWaterMarkType).toInt()
          }
          _tmpWaterMarkType = __waterMarkTypeConverter.convertToEntityProperty(_tmp)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpPath: String?
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath)
          }
          val _tmpDoodleSrcPath: String?
          if (_stmt.isNull(_columnIndexOfDoodleSrcPath)) {
            _tmpDoodleSrcPath = null
          } else {
            _tmpDoodleSrcPath = _stmt.getText(_columnIndexOfDoodleSrcPath)
          }
          val _tmpWidth: Int
          _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
          val _tmpHeight: Int
          _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
          val _tmpBasew: Float
          _tmpBasew = _stmt.getDouble(_columnIndexOfBasew).toFloat()
          val _tmpBaseH: Float
          _tmpBaseH = _stmt.getDouble(_columnIndexOfBaseH).toFloat()
          val _tmpTranx: Float
          _tmpTranx = _stmt.getDouble(_columnIndexOfTranx).toFloat()
          val _tmpTrany: Float
          _tmpTrany = _stmt.getDouble(_columnIndexOfTrany).toFloat()
          val _tmpAngle: Float
          _tmpAngle = _stmt.getDouble(_columnIndexOfAngle).toFloat()
          val _tmpGif: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfGif).toInt()
          // Any nonzero value reads as true, so a stored 2 gives gif = true. Only 0 gives false.
          _tmpGif = _tmp_1 != 0
          val _tmpFlipState: Int
          _tmpFlipState = _stmt.getLong(_columnIndexOfFlipState).toInt()
          val _tmpResourceId: Int
          _tmpResourceId = _stmt.getLong(_columnIndexOfResourceId).toInt()
          // The entity is built with its no-argument constructor and then filled in field by
          // field.
          _item = DoodleItemData()
          _item.projectId = _tmpProjectId
          _item.doodleId = _tmpDoodleId
          _item.waterMarkType = _tmpWaterMarkType
          _item.priority = _tmpPriority
          _item.path = _tmpPath
          _item.doodleSrcPath = _tmpDoodleSrcPath
          _item.width = _tmpWidth
          _item.height = _tmpHeight
          _item.basew = _tmpBasew
          _item.baseH = _tmpBaseH
          _item.tranx = _tmpTranx
          _item.trany = _tmpTrany
          _item.angle = _tmpAngle
          _item.gif = _tmpGif
          _item.flipState = _tmpFlipState
          _item.resourceId = _tmpResourceId
          val _tmpDurationIntervalDataCollection: DurationIntervalData?
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfDoodleId)
          _tmpDurationIntervalDataCollection = _collectionDurationIntervalData.get(_tmpKey_1)
          // Each doodle needs a DURATION_INTERVAL_DATA row whose PARENT_ID equals its DOODLE_ID. A
          // single missing interval makes the whole read throw, and no partial list is returned.
          if (_tmpDurationIntervalDataCollection == null) {
            throw IllegalStateException("Relationship item 'mDurationIntervalData' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'DOODLE_ID' and entityColumn named 'PARENT_ID'.")
          }
          _result.add(DoodleItemDataExtra(_item, _tmpDurationIntervalDataCollection))
        }
        _result
      } finally {
        // Closing in finally frees the statement even when a column lookup or the relationship
        // check throws.
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row with this PROJECT_ID in one transaction. A project with no rows changes
   * nothing and reports nothing. This statement does not touch DURATION_INTERVAL_DATA.
   */
  public override fun deleteByProject(projectId: String): Unit =
      performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM DOODLE_ITEM_DATA WHERE PROJECT_ID = ?"
    _connection.prepare(_sql).apply {
      try {
        var _argIndex: Int = 1
        bindText(_argIndex, projectId)
        // One step executes the DELETE, and there are no result rows to read.
        step()
      } finally {
        close()
      }
    }
  }

  /**
   * Deletes the row with this DOODLE_ID, if there is one. Its interval row in
   * DURATION_INTERVAL_DATA is not removed by this statement.
   */
  public override fun deleteByKey(key: String): Unit = performBlocking(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM DOODLE_ITEM_DATA WHERE DOODLE_ID = ?"
    _connection.prepare(_sql).apply {
      try {
        var _argIndex: Int = 1
        bindText(_argIndex, key)
        step()
      } finally {
        close()
      }
    }
  }

  /**
   * Returns the row for this DOODLE_ID, or null when none exists. The first pass still gathers
   * keys from every matching row, but only the first row becomes the result.
   */
  public override fun readFromDatabase(key: String): DoodleItemDataExtra? {
    val _sql: String = "SELECT * FROM DOODLE_ITEM_DATA WHERE DOODLE_ID = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "PROJECT_ID")
        val _columnIndexOfDoodleId: Int = getColumnIndexOrThrow(_stmt, "DOODLE_ID")
        val _columnIndexOfWaterMarkType: Int = getColumnIndexOrThrow(_stmt, "WATER_MARK_TYPE")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "PRIORITY")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
        val _columnIndexOfDoodleSrcPath: Int = getColumnIndexOrThrow(_stmt, "DOODLE_SRC_PATH")
        val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "WIDTH")
        val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "HEIGHT")
        val _columnIndexOfBasew: Int = getColumnIndexOrThrow(_stmt, "BASEW")
        val _columnIndexOfBaseH: Int = getColumnIndexOrThrow(_stmt, "BASE_H")
        val _columnIndexOfTranx: Int = getColumnIndexOrThrow(_stmt, "TRANX")
        val _columnIndexOfTrany: Int = getColumnIndexOrThrow(_stmt, "TRANY")
        val _columnIndexOfAngle: Int = getColumnIndexOrThrow(_stmt, "ANGLE")
        val _columnIndexOfGif: Int = getColumnIndexOrThrow(_stmt, "GIF")
        val _columnIndexOfFlipState: Int = getColumnIndexOrThrow(_stmt, "FLIP_STATE")
        val _columnIndexOfResourceId: Int = getColumnIndexOrThrow(_stmt, "RESOURCE_ID")
        val _collectionDurationIntervalData: ArrayMap<String, DurationIntervalData?> =
            ArrayMap<String, DurationIntervalData?>()
        while (_stmt.step()) {
          val _tmpKey: String = _stmt.getText(_columnIndexOfDoodleId)
          _collectionDurationIntervalData.put(_tmpKey, null)
        }
        // Rewinds the statement so the step below reads the first row again, after the
        // key-collecting loop has run past the end.
        _stmt.reset()
        __fetchRelationshipDURATIONINTERVALDATAAscomPrisarioVideoeditorEntityLocalRepositoryDurationIntervalData(_connection,
            _collectionDurationIntervalData)
        val _result: DoodleItemDataExtra?
        if (_stmt.step()) {
          val _item: DoodleItemData
          val _tmpProjectId: String?
          if (_stmt.isNull(_columnIndexOfProjectId)) {
            _tmpProjectId = null
          } else {
            _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
          }
          val _tmpDoodleId: String
          _tmpDoodleId = _stmt.getText(_columnIndexOfDoodleId)
          val _tmpWaterMarkType: WaterMarkType?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfWaterMarkType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfWaterMarkType).toInt()
          }
          _tmpWaterMarkType = __waterMarkTypeConverter.convertToEntityProperty(_tmp)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpPath: String?
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath)
          }
          val _tmpDoodleSrcPath: String?
          if (_stmt.isNull(_columnIndexOfDoodleSrcPath)) {
            _tmpDoodleSrcPath = null
          } else {
            _tmpDoodleSrcPath = _stmt.getText(_columnIndexOfDoodleSrcPath)
          }
          val _tmpWidth: Int
          _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
          val _tmpHeight: Int
          _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
          val _tmpBasew: Float
          _tmpBasew = _stmt.getDouble(_columnIndexOfBasew).toFloat()
          val _tmpBaseH: Float
          _tmpBaseH = _stmt.getDouble(_columnIndexOfBaseH).toFloat()
          val _tmpTranx: Float
          _tmpTranx = _stmt.getDouble(_columnIndexOfTranx).toFloat()
          val _tmpTrany: Float
          _tmpTrany = _stmt.getDouble(_columnIndexOfTrany).toFloat()
          val _tmpAngle: Float
          _tmpAngle = _stmt.getDouble(_columnIndexOfAngle).toFloat()
          val _tmpGif: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfGif).toInt()
          _tmpGif = _tmp_1 != 0
          val _tmpFlipState: Int
          _tmpFlipState = _stmt.getLong(_columnIndexOfFlipState).toInt()
          val _tmpResourceId: Int
          _tmpResourceId = _stmt.getLong(_columnIndexOfResourceId).toInt()
          _item = DoodleItemData()
          _item.projectId = _tmpProjectId
          _item.doodleId = _tmpDoodleId
          _item.waterMarkType = _tmpWaterMarkType
          _item.priority = _tmpPriority
          _item.path = _tmpPath
          _item.doodleSrcPath = _tmpDoodleSrcPath
          _item.width = _tmpWidth
          _item.height = _tmpHeight
          _item.basew = _tmpBasew
          _item.baseH = _tmpBaseH
          _item.tranx = _tmpTranx
          _item.trany = _tmpTrany
          _item.angle = _tmpAngle
          _item.gif = _tmpGif
          _item.flipState = _tmpFlipState
          _item.resourceId = _tmpResourceId
          val _tmpDurationIntervalDataCollection: DurationIntervalData?
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfDoodleId)
          _tmpDurationIntervalDataCollection = _collectionDurationIntervalData.get(_tmpKey_1)
          // Even a found row throws here when it has no interval row, so null always means the
          // doodle row itself is absent.
          if (_tmpDurationIntervalDataCollection == null) {
            throw IllegalStateException("Relationship item 'mDurationIntervalData' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'DOODLE_ID' and entityColumn named 'PARENT_ID'.")
          }
          _result =
              DoodleItemDataExtra(_item, _tmpDurationIntervalDataCollection)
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
   * Returns every doodle of every project. All distinct ids go to the relationship helper, so a
   * table larger than 999 rows is looked up in batches.
   */
  public override fun readAll(): List<DoodleItemDataExtra> {
    val _sql: String = "SELECT * FROM DOODLE_ITEM_DATA"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "PROJECT_ID")
        val _columnIndexOfDoodleId: Int = getColumnIndexOrThrow(_stmt, "DOODLE_ID")
        val _columnIndexOfWaterMarkType: Int = getColumnIndexOrThrow(_stmt, "WATER_MARK_TYPE")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "PRIORITY")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
        val _columnIndexOfDoodleSrcPath: Int = getColumnIndexOrThrow(_stmt, "DOODLE_SRC_PATH")
        val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "WIDTH")
        val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "HEIGHT")
        val _columnIndexOfBasew: Int = getColumnIndexOrThrow(_stmt, "BASEW")
        val _columnIndexOfBaseH: Int = getColumnIndexOrThrow(_stmt, "BASE_H")
        val _columnIndexOfTranx: Int = getColumnIndexOrThrow(_stmt, "TRANX")
        val _columnIndexOfTrany: Int = getColumnIndexOrThrow(_stmt, "TRANY")
        val _columnIndexOfAngle: Int = getColumnIndexOrThrow(_stmt, "ANGLE")
        val _columnIndexOfGif: Int = getColumnIndexOrThrow(_stmt, "GIF")
        val _columnIndexOfFlipState: Int = getColumnIndexOrThrow(_stmt, "FLIP_STATE")
        val _columnIndexOfResourceId: Int = getColumnIndexOrThrow(_stmt, "RESOURCE_ID")
        val _collectionDurationIntervalData: ArrayMap<String, DurationIntervalData?> =
            ArrayMap<String, DurationIntervalData?>()
        while (_stmt.step()) {
          val _tmpKey: String = _stmt.getText(_columnIndexOfDoodleId)
          _collectionDurationIntervalData.put(_tmpKey, null)
        }
        // Rewinds the statement so the second loop reads the whole table again in step order.
        _stmt.reset()
        __fetchRelationshipDURATIONINTERVALDATAAscomPrisarioVideoeditorEntityLocalRepositoryDurationIntervalData(_connection,
            _collectionDurationIntervalData)
        val _result: MutableList<DoodleItemDataExtra> = mutableListOf()
        while (_stmt.step()) {
          val _item: DoodleItemData
          val _tmpProjectId: String?
          if (_stmt.isNull(_columnIndexOfProjectId)) {
            _tmpProjectId = null
          } else {
            _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
          }
          val _tmpDoodleId: String
          _tmpDoodleId = _stmt.getText(_columnIndexOfDoodleId)
          val _tmpWaterMarkType: WaterMarkType?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfWaterMarkType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfWaterMarkType).toInt()
          }
          _tmpWaterMarkType = __waterMarkTypeConverter.convertToEntityProperty(_tmp)
          val _tmpPriority: Int
          _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpPath: String?
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath)
          }
          val _tmpDoodleSrcPath: String?
          if (_stmt.isNull(_columnIndexOfDoodleSrcPath)) {
            _tmpDoodleSrcPath = null
          } else {
            _tmpDoodleSrcPath = _stmt.getText(_columnIndexOfDoodleSrcPath)
          }
          val _tmpWidth: Int
          _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
          val _tmpHeight: Int
          _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
          val _tmpBasew: Float
          _tmpBasew = _stmt.getDouble(_columnIndexOfBasew).toFloat()
          val _tmpBaseH: Float
          _tmpBaseH = _stmt.getDouble(_columnIndexOfBaseH).toFloat()
          val _tmpTranx: Float
          _tmpTranx = _stmt.getDouble(_columnIndexOfTranx).toFloat()
          val _tmpTrany: Float
          _tmpTrany = _stmt.getDouble(_columnIndexOfTrany).toFloat()
          val _tmpAngle: Float
          _tmpAngle = _stmt.getDouble(_columnIndexOfAngle).toFloat()
          val _tmpGif: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfGif).toInt()
          _tmpGif = _tmp_1 != 0
          val _tmpFlipState: Int
          _tmpFlipState = _stmt.getLong(_columnIndexOfFlipState).toInt()
          val _tmpResourceId: Int
          _tmpResourceId = _stmt.getLong(_columnIndexOfResourceId).toInt()
          _item = DoodleItemData()
          _item.projectId = _tmpProjectId
          _item.doodleId = _tmpDoodleId
          _item.waterMarkType = _tmpWaterMarkType
          _item.priority = _tmpPriority
          _item.path = _tmpPath
          _item.doodleSrcPath = _tmpDoodleSrcPath
          _item.width = _tmpWidth
          _item.height = _tmpHeight
          _item.basew = _tmpBasew
          _item.baseH = _tmpBaseH
          _item.tranx = _tmpTranx
          _item.trany = _tmpTrany
          _item.angle = _tmpAngle
          _item.gif = _tmpGif
          _item.flipState = _tmpFlipState
          _item.resourceId = _tmpResourceId
          val _tmpDurationIntervalDataCollection: DurationIntervalData?
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfDoodleId)
          _tmpDurationIntervalDataCollection = _collectionDurationIntervalData.get(_tmpKey_1)
          // Throws for the first doodle found without an interval, discarding every item built so
          // far.
          if (_tmpDurationIntervalDataCollection == null) {
            throw IllegalStateException("Relationship item 'mDurationIntervalData' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'DOODLE_ID' and entityColumn named 'PARENT_ID'.")
          }
          _result.add(DoodleItemDataExtra(_item, _tmpDurationIntervalDataCollection))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * count(*) always returns one row whose only column is the count, so the 0 branch covers only a
   * step that returns false.
   */
  public override fun count(): Long {
    val _sql: String = "SELECT count(*) FROM DOODLE_ITEM_DATA"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long
        if (_stmt.step()) {
          _result = _stmt.getLong(0)
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  private
      /**
       * Fills each key of _map in place with the DURATION_INTERVAL_DATA row whose PARENT_ID equals
       * that key, and leaves null where no row matches. Callers treat that null as an error.
       */
      fun __fetchRelationshipDURATIONINTERVALDATAAscomPrisarioVideoeditorEntityLocalRepositoryDurationIntervalData(_connection:
      SQLiteConnection, _map: ArrayMap<String, DurationIntervalData?>): Unit {
    val _mapKeySet: Set<String> = _map.keys
    // No keys means the parent query returned no rows. Returning here avoids building an IN ()
    // list with no placeholders.
    if (_mapKeySet.isEmpty()) {
      return
    }
    // Above 999 keys, the lookup is split so that no single statement binds more than 999
    // parameters, the long-standing SQLite default limit. Each smaller map comes back into this
    // method and takes the path below.
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, false) { _tmpMap ->
        __fetchRelationshipDURATIONINTERVALDATAAscomPrisarioVideoeditorEntityLocalRepositoryDurationIntervalData(_connection,
            _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `PROJECT_ID`,`PARENT_ID`,`START_DURATION`,`END_DURATION` FROM `DURATION_INTERVAL_DATA` WHERE `PARENT_ID` IN (")
    val _inputSize: Int = _mapKeySet.size
    // Adds one ? per key, separated by commas; with 3 keys the query ends in IN (?,?,?).
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Binding uses the key set's iteration order and the same count as the placeholders, so
    // parameter n holds the n-th key.
    for (_item: String in _mapKeySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "PARENT_ID")
      // If PARENT_ID cannot be found, the method returns with every value still null, which makes
      // each caller's non-null check throw.
      if (_itemKeyIndex == -1) {
        return
      }
      // These fixed positions follow the order of the four columns in the SELECT text, so changing
      // that column list means changing these numbers.
      val _columnIndexOfProjectId: Int = 0
      val _columnIndexOfParentId: Int = 1
      val _columnIndexOfStartDuration: Int = 2
      val _columnIndexOfEndDuration: Int = 3
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        // Rows whose PARENT_ID is not among the keys are skipped. When two rows share a PARENT_ID,
        // the later one stepped overwrites the earlier, so each parent ends up with exactly one
        // interval.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: DurationIntervalData
          val _tmpProjectId: String?
          if (_stmt.isNull(_columnIndexOfProjectId)) {
            _tmpProjectId = null
          } else {
            _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
          }
          val _tmpParentId: String
          _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          val _tmpStartDuration: Int
          // Durations are narrowed from long with toInt, so values beyond the Int range wrap the
          // same way as the parent's integer columns.
          _tmpStartDuration = _stmt.getLong(_columnIndexOfStartDuration).toInt()
          val _tmpEndDuration: Int
          _tmpEndDuration = _stmt.getLong(_columnIndexOfEndDuration).toInt()
          _item_1 = DurationIntervalData()
          _item_1.projectId = _tmpProjectId
          _item_1.parentId = _tmpParentId
          _item_1.startDuration = _tmpStartDuration
          _item_1.endDuration = _tmpEndDuration
          _map[_tmpKey] = _item_1
        }
      }
    } finally {
      // Closes the statement on every exit, including the early return when PARENT_ID is missing.
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list because this DAO asks the database for no converter instances. The one
     * it uses is built by its own field.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
