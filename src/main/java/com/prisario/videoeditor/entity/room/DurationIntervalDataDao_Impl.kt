/*
 * Room DAO implementation for DURATION_INTERVAL_DATA, where PARENT_ID serves as the row key for
 * lookups, updates and deletes. Three entity adapters, built once in init, hold the insert, delete
 * and update SQL with their binding code, and the other methods prepare their own statements.
 * Every method runs through performBlocking on the held RoomDatabase: writes pass read-only false
 * and transaction true, and reads pass the reverse. Int durations are bound as Long and narrowed
 * back with toInt when rows are mapped into DurationIntervalData objects.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.prisario.videoeditor.entity.localRepository.DurationIntervalData
import kotlin.reflect.KClass

class DurationIntervalDataDao_Impl(
  __db: RoomDatabase
) : DurationIntervalDataDao {
  /**
   * The database every call runs against, set once from the constructor argument.
   */
  private val db: RoomDatabase

  private val insertAdapter: EntityInsertAdapter<DurationIntervalData>

  private val deleteAdapter: EntityDeleteOrUpdateAdapter<DurationIntervalData>

  private val updateAdapter: EntityDeleteOrUpdateAdapter<DurationIntervalData>
  init {
    this.db = __db
    // OR ABORT makes any constraint conflict fail the statement and undo its changes, rather than
    // replace or skip the existing row.
    this.insertAdapter = object : EntityInsertAdapter<DurationIntervalData>() {
      override fun createQuery(): String =
          "INSERT OR ABORT INTO `DURATION_INTERVAL_DATA` (`PROJECT_ID`,`PARENT_ID`,`START_DURATION`,`END_DURATION`) VALUES (?,?,?,?)"

      override fun bind(statement: SQLiteStatement, entity: DurationIntervalData) {
        val _tmpProjectId: String? = entity.projectId
        // Only PROJECT_ID may be null, so it alone is checked, while parentId is bound as text
        // directly.
        if (_tmpProjectId == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, _tmpProjectId)
        }
        statement.bindText(2, entity.parentId)
        statement.bindLong(3, entity.startDuration.toLong())
        statement.bindLong(4, entity.endDuration.toLong())
      }
    }
    // Deletes by the entity's PARENT_ID alone, so the other field values on the object passed in
    // are ignored.
    this.deleteAdapter = object : EntityDeleteOrUpdateAdapter<DurationIntervalData>() {
      override fun createQuery(): String = "DELETE FROM `DURATION_INTERVAL_DATA` WHERE `PARENT_ID` = ?"

      override fun bind(statement: SQLiteStatement, entity: DurationIntervalData) {
        statement.bindText(1, entity.parentId)
      }
    }
    this.updateAdapter = object : EntityDeleteOrUpdateAdapter<DurationIntervalData>() {
      override fun createQuery(): String =
          "UPDATE OR ABORT `DURATION_INTERVAL_DATA` SET `PROJECT_ID` = ?,`PARENT_ID` = ?,`START_DURATION` = ?,`END_DURATION` = ? WHERE `PARENT_ID` = ?"

      override fun bind(statement: SQLiteStatement, entity: DurationIntervalData) {
        val _tmpProjectId: String? = entity.projectId
        if (_tmpProjectId == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, _tmpProjectId)
        }
        statement.bindText(2, entity.parentId)
        statement.bindLong(3, entity.startDuration.toLong())
        statement.bindLong(4, entity.endDuration.toLong())
        // The fifth placeholder is the WHERE key. Because it reuses parentId, the update rewrites
        // the row that already has this PARENT_ID and cannot move a row to a new key.
        statement.bindText(5, entity.parentId)
      }
    }
  }

  override fun delete(entity: DurationIntervalData) {
    performBlocking(db, false, true) { _connection ->
      deleteAdapter.handle(_connection, entity)
    }
  }

  /**
   * Same effect as delete, but takes the PARENT_ID string directly, so no entity is needed.
   */
  override fun deleteByKey(key: String) {
    performBlocking(db, false, true) { _connection ->
      val _sql: String = "DELETE FROM DURATION_INTERVAL_DATA WHERE PARENT_ID = ?"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        _stmt.step()
      }
    }
  }

  override fun insert(entity: DurationIntervalData) {
    performBlocking(db, false, true) { _connection ->
      insertAdapter.insert(_connection, entity)
    }
  }

  /**
   * Maps only the first matching row and returns null when no row has this PARENT_ID.
   */
  override fun load(key: String): DurationIntervalData? {
    val _sql: String = "SELECT * FROM DURATION_INTERVAL_DATA WHERE PARENT_ID = ?"
    return performBlocking(db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        // Column positions are looked up by name once, before stepping, and a missing column
        // throws rather than reading the wrong index.
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "PROJECT_ID")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "PARENT_ID")
        val _columnIndexOfStartDuration: Int = getColumnIndexOrThrow(_stmt, "START_DURATION")
        val _columnIndexOfEndDuration: Int = getColumnIndexOrThrow(_stmt, "END_DURATION")
        val _result: DurationIntervalData?
        if (_stmt.step()) {
          val _tmpProjectId: String?
          if (_stmt.isNull(_columnIndexOfProjectId)) {
            _tmpProjectId = null
          } else {
            _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
          }
          val _tmpParentId: String
          _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          val _tmpStartDuration: Int
          _tmpStartDuration = _stmt.getLong(_columnIndexOfStartDuration).toInt()
          val _tmpEndDuration: Int
          _tmpEndDuration = _stmt.getLong(_columnIndexOfEndDuration).toInt()
          _result = DurationIntervalData()
          _result.projectId = _tmpProjectId
          _result.parentId = _tmpParentId
          _result.startDuration = _tmpStartDuration
          _result.endDuration = _tmpEndDuration
        } else {
          _result = null
        }
        _result
      }
    }
  }

  override fun update(entity: DurationIntervalData) {
    performBlocking(db, false, true) { _connection ->
      updateAdapter.handle(_connection, entity)
    }
  }

  override fun count(): Long {
    val _sql: String = "SELECT count(*) FROM DURATION_INTERVAL_DATA"
    return performBlocking(db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _result: Long
        // count(*) yields one row, so the 0L branch only covers a statement that produces none.
        if (_stmt.step()) {
          _result = _stmt.getLong(0)
        } else {
          _result = 0L
        }
        _result
      }
    }
  }

  /**
   * Removes every interval whose PROJECT_ID matches; rows with a null PROJECT_ID never match SQL
   * equality.
   */
  override fun deleteByProject(projectId: String) {
    performBlocking(db, false, true) { _connection ->
      val _sql: String = "DELETE FROM DURATION_INTERVAL_DATA WHERE PROJECT_ID = ?"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, projectId)
        _stmt.step()
      }
    }
  }

  /**
   * Returns an empty list when the table has no rows. The order is whatever SQLite returns, since
   * the query has no ORDER BY.
   */
  override fun loadAll(): List<DurationIntervalData> {
    val _sql: String = "SELECT * FROM DURATION_INTERVAL_DATA"
    return performBlocking(db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "PROJECT_ID")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "PARENT_ID")
        val _columnIndexOfStartDuration: Int = getColumnIndexOrThrow(_stmt, "START_DURATION")
        val _columnIndexOfEndDuration: Int = getColumnIndexOrThrow(_stmt, "END_DURATION")
        val _result: MutableList<DurationIntervalData> = mutableListOf()
        // Each step builds a new DurationIntervalData, mapping columns the same way as load.
        while (_stmt.step()) {
          val _item: DurationIntervalData
          val _tmpProjectId: String?
          if (_stmt.isNull(_columnIndexOfProjectId)) {
            _tmpProjectId = null
          } else {
            _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
          }
          val _tmpParentId: String
          _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          val _tmpStartDuration: Int
          _tmpStartDuration = _stmt.getLong(_columnIndexOfStartDuration).toInt()
          val _tmpEndDuration: Int
          _tmpEndDuration = _stmt.getLong(_columnIndexOfEndDuration).toInt()
          _item = DurationIntervalData()
          _item.projectId = _tmpProjectId
          _item.parentId = _tmpParentId
          _item.startDuration = _tmpStartDuration
          _item.endDuration = _tmpEndDuration
          _result.add(_item)
        }
        _result
      }
    }
  }

  companion object {
    /**
     * Empty because every column maps to a plain text or integer type that needs no converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> {
      return emptyList()
    }
  }
}
