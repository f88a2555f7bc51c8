/*
 * Stores and reads OutPutAudio rows in the OUT_PUT_AUDIO table through a Room database. Three
 * statement adapters are built once in init, and each binds an entity's fields to the placeholders
 * of its insert, delete or update SQL. deleteByKey, load, count and loadAll instead prepare their
 * own SQL on every call and close the statement in a finally block. Every method runs inside
 * performBlocking, so the calling thread waits for the database work. Dates cross the table
 * boundary only as Long timestamps, through the shared DateConverters instance.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.prisario.videoeditor.entity.OutPutAudio
import com.prisario.videoeditor.entity.localRepository.DateConverters
import java.util.Date
import kotlin.reflect.KClass

/**
 * Receives the RoomDatabase whose connections every method borrows through performBlocking.
 */
class OutPutAudioDao_Impl(private val __db: RoomDatabase) : OutPutAudioDao {
  /**
   * One converter instance is shared by every adapter and read method. Each Date is written as the
   * Long from dateToTimestamp and read back through fromTimestamp, and a null result is stored as
   * SQL NULL.
   */
  private val __dateConverters: DateConverters = DateConverters()

  /**
   * The adapters hold fixed SQL and binding logic and are assigned once in init. insert, delete
   * and update only hand them a connection and an entity.
   */
  private val __insertAdapterOfOutPutAudio: EntityInsertAdapter<OutPutAudio>

  private val __deleteAdapterOfOutPutAudio: EntityDeleteOrUpdateAdapter<OutPutAudio>

  private val __updateAdapterOfOutPutAudio: EntityDeleteOrUpdateAdapter<OutPutAudio>
  init {
    this.__insertAdapterOfOutPutAudio = object : EntityInsertAdapter<OutPutAudio>() {
      // The placeholder order is _id, CREATE_TIME, UPDATE_TIME, DURATION, PATH, NAME, and the bind
      // indexes 1 to 6 below must follow it. With OR ABORT, a constraint conflict fails the
      // statement with an error instead of replacing or ignoring the row.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `OUT_PUT_AUDIO` (`_id`,`CREATE_TIME`,`UPDATE_TIME`,`DURATION`,`PATH`,`NAME`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: OutPutAudio) {
        val _tmpId: Long? = entity.id
        // A null id is bound as NULL rather than skipped, so placeholder 1 is always filled.
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
        val _tmpCreateTime: Date? = entity.createTime
        // A null createTime, or a Date that the converter turns into null, reaches the column as
        // NULL.
        val _tmp: Long? = __dateConverters.dateToTimestamp(_tmpCreateTime)
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmp)
        }
        val _tmpUpdateTime: Date? = entity.updateTime
        val _tmp_1: Long? = __dateConverters.dateToTimestamp(_tmpUpdateTime)
        if (_tmp_1 == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmp_1)
        }
        // duration is bound directly with no null branch because the entity field is a non-null
        // Long.
        statement.bindLong(4, entity.duration)
        val _tmpPath: String? = entity.path
        if (_tmpPath == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpPath)
        }
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpName)
        }
      }
    }
    this.__deleteAdapterOfOutPutAudio = object : EntityDeleteOrUpdateAdapter<OutPutAudio>() {
      // Only the key is bound. With a null id the WHERE clause compares _id = NULL, which SQL
      // never treats as true, so no row is deleted.
      protected override fun createQuery(): String = "DELETE FROM `OUT_PUT_AUDIO` WHERE `_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: OutPutAudio) {
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
      }
    }
    this.__updateAdapterOfOutPutAudio = object : EntityDeleteOrUpdateAdapter<OutPutAudio>() {
      // The key appears twice: placeholder 1 rewrites _id and placeholder 7 finds the row. Both
      // come from entity.id, so the key itself never changes, and a null id matches no row.
      protected override fun createQuery(): String = "UPDATE OR ABORT `OUT_PUT_AUDIO` SET `_id` = ?,`CREATE_TIME` = ?,`UPDATE_TIME` = ?,`DURATION` = ?,`PATH` = ?,`NAME` = ? WHERE `_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: OutPutAudio) {
        val _tmpId: Long? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId)
        }
        val _tmpCreateTime: Date? = entity.createTime
        val _tmp: Long? = __dateConverters.dateToTimestamp(_tmpCreateTime)
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmp)
        }
        val _tmpUpdateTime: Date? = entity.updateTime
        val _tmp_1: Long? = __dateConverters.dateToTimestamp(_tmpUpdateTime)
        if (_tmp_1 == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmp_1)
        }
        statement.bindLong(4, entity.duration)
        val _tmpPath: String? = entity.path
        if (_tmpPath == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpPath)
        }
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpName)
        }
        // The id is read a second time for the WHERE placeholder and must be the same value bound
        // at index 1.
        val _tmpId_1: Long? = entity.id
        if (_tmpId_1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpId_1)
        }
      }
    }
  }

  /**
   * performBlocking is called with read-only false and in-transaction true, so the insert runs on
   * a writable connection inside a transaction.
   */
  public override fun insert(entity: OutPutAudio): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfOutPutAudio.insert(_connection, entity)
  }

  /**
   * handle binds the key through the delete adapter; an entity whose id matches no row changes
   * nothing.
   */
  public override fun delete(entity: OutPutAudio): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfOutPutAudio.handle(_connection, entity)
  }

  public override fun update(entity: OutPutAudio): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfOutPutAudio.handle(_connection, entity)
  }

  /**
   * Deletes by a raw key without building an entity, with the same effect as delete on an entity
   * carrying this id.
   */
  public override fun deleteByKey(key: Long): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM OUT_PUT_AUDIO WHERE _id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, key)
      _stmt.step()
    } finally {
      // Closing in finally releases the prepared statement even when step throws.
      _stmt.close()
    }
  }

  /**
   * Reads with read-only true and no transaction. Returns null when no row has this key; for a
   * matching row, every column is copied into a new OutPutAudio.
   */
  public override fun load(key: Long): OutPutAudio? = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM OUT_PUT_AUDIO WHERE _id == ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, key)
      // Column positions are resolved by name once, before stepping. getColumnIndexOrThrow throws
      // if the result lacks a column, which exposes a table that no longer matches the entity.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
      val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "CREATE_TIME")
      val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "UPDATE_TIME")
      val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "DURATION")
      val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "NAME")
      val _result: OutPutAudio?
      if (_stmt.step()) {
        _result = OutPutAudio()
        val _tmpId: Long?
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _stmt.getLong(_columnIndexOfId)
        }
        _result.id = _tmpId
        val _tmpCreateTime: Long?
        if (_stmt.isNull(_columnIndexOfCreateTime)) {
          _tmpCreateTime = null
        } else {
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
        }
        val _tmp: Date? = __dateConverters.fromTimestamp(_tmpCreateTime)
        _result.createTime = _tmp
        val _tmpUpdateTime: Long?
        if (_stmt.isNull(_columnIndexOfUpdateTime)) {
          _tmpUpdateTime = null
        } else {
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
        }
        val _tmp_1: Date? = __dateConverters.fromTimestamp(_tmpUpdateTime)
        _result.updateTime = _tmp_1
        val _tmpDuration: Long
        // DURATION is read without an isNull check, which matches the non-null field.
        _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
        _result.duration = _tmpDuration
        val _tmpPath: String?
        if (_stmt.isNull(_columnIndexOfPath)) {
          _tmpPath = null
        } else {
          _tmpPath = _stmt.getText(_columnIndexOfPath)
        }
        _result.path = _tmpPath
        val _tmpName: String?
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName)
        }
        _result.name = _tmpName
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override fun count(): Long = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT count(*) FROM OUT_PUT_AUDIO"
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

  public override fun loadAll(): MutableList<OutPutAudio> = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM OUT_PUT_AUDIO ORDER BY CREATE_TIME DESC"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _result: MutableList<OutPutAudio> = mutableListOf<OutPutAudio>()
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
      val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "CREATE_TIME")
      val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "UPDATE_TIME")
      val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "DURATION")
      val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "NAME")
      while (_stmt.step()) {
        // Each row gets a fresh entity, so list elements share no state.
        val _item: OutPutAudio = OutPutAudio()
        val _tmpId: Long?
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _stmt.getLong(_columnIndexOfId)
        }
        _item.id = _tmpId
        val _tmpCreateTime: Long?
        if (_stmt.isNull(_columnIndexOfCreateTime)) {
          _tmpCreateTime = null
        } else {
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
        }
        val _tmp: Date? = __dateConverters.fromTimestamp(_tmpCreateTime)
        _item.createTime = _tmp
        val _tmpUpdateTime: Long?
        if (_stmt.isNull(_columnIndexOfUpdateTime)) {
          _tmpUpdateTime = null
        } else {
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
        }
        val _tmp_1: Date? = __dateConverters.fromTimestamp(_tmpUpdateTime)
        _item.updateTime = _tmp_1
        val _tmpDuration: Long
        _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
        _item.duration = _tmpDuration
        val _tmpPath: String?
        if (_stmt.isNull(_columnIndexOfPath)) {
          _tmpPath = null
        } else {
          _tmpPath = _stmt.getText(_columnIndexOfPath)
        }
        _item.path = _tmpPath
        val _tmpName: String?
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName)
        }
        _item.name = _tmpName
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns no converter classes; the DateConverters this DAO uses is constructed by the field
     * above.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
