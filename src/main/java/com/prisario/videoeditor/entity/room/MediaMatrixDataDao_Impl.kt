/*
 * Runs the SQL behind MediaMatrixDataDao against MEDIA_MATRIX_DATA, through the connection that
 * performBlocking lends from the RoomDatabase. Insert, update and delete for a whole entity go to
 * the three adapter objects built in init; the key, project, count and load queries prepare their
 * own statements. Writes pass isReadOnly=false and inTransaction=true. Reads pass true and false.
 * The two loaders map columns to fields in the same way, so a change to the entity's columns must
 * be made in both.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.getColumnIndexOrThrow

import com.prisario.videoeditor.entity.localRepository.MediaMatrixData

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class MediaMatrixDataDao_Impl(
  __db: RoomDatabase,
) : MediaMatrixDataDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfMediaMatrixData: EntityInsertAdapter<MediaMatrixData>

  private val __deleteAdapterOfMediaMatrixData: EntityDeleteOrUpdateAdapter<MediaMatrixData>

  private val __updateAdapterOfMediaMatrixData: EntityDeleteOrUpdateAdapter<MediaMatrixData>
  /**
   * Each adapter compiles its own SQL text and binding, and is reused for every call on this DAO.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfMediaMatrixData = MediaMatrixDataInsertAdapter()
    this.__deleteAdapterOfMediaMatrixData = MediaMatrixDataDeleteAdapter()
    this.__updateAdapterOfMediaMatrixData = MediaMatrixDataUpdateAdapter()
  }

  public override fun delete(entity: MediaMatrixData) {
    // The adapter binds only the entity's PARENTID, so the other fields need not match the stored
    // row.
    performBlocking(__db, false, true) { _connection ->
      __deleteAdapterOfMediaMatrixData.handle(_connection, entity)
    }
  }

  /**
   * Deletes every row whose PARENTID equals key. With no match, it succeeds and changes nothing.
   */
  public override fun deleteByKey(key: String) {
    performBlocking(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM MEDIA_MATRIX_DATA WHERE PARENTID = ?"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        // A single step executes the DELETE. Nothing about the affected rows is read back.
        _stmt.step()
      }
    }
  }

  public override fun insert(entity: MediaMatrixData) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfMediaMatrixData.insert(_connection, entity)
    }
  }

  /**
   * Maps at most the first matching row. If the query returns no rows, the result is null.
   */
  public override fun load(key: String): MediaMatrixData? {
    val _sql: String = "SELECT * FROM MEDIA_MATRIX_DATA WHERE PARENTID = ?"
    return performBlocking(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        // Columns are resolved by name once, before stepping. getColumnIndexOrThrow throws if the
        // result lacks a column.
        val _columnIndexOfParentid: Int = getColumnIndexOrThrow(_stmt,
            "PARENTID")
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt,
            "PROJECT_ID")
        val _columnIndexOfAngle: Int = getColumnIndexOrThrow(_stmt, "ANGLE")
        val _columnIndexOfScale: Int = getColumnIndexOrThrow(_stmt, "SCALE")
        val _columnIndexOfOffsetX: Int = getColumnIndexOrThrow(_stmt, "OFFSET_X")
        val _columnIndexOfOffsetY: Int = getColumnIndexOrThrow(_stmt, "OFFSET_Y")
        val _columnIndexOfMirror: Int = getColumnIndexOrThrow(_stmt, "MIRROR")
        val _result: MediaMatrixData?
        if (_stmt.step()) {
          _result = MediaMatrixData()
          // PARENTID is read without a null check. PROJECT_ID below keeps null when the column is
          // NULL.
          _result.parentid = _stmt.getText(_columnIndexOfParentid)
          val _tmpProjectId: String?
          if (_stmt.isNull(_columnIndexOfProjectId)) {
            _tmpProjectId = null
          } else {
            _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
          }
          _result.projectId = _tmpProjectId
          // SQLite returns integers as Long and reals as Double, so each is narrowed to the
          // entity's Int or Float field.
          _result.angle = _stmt.getLong(_columnIndexOfAngle).toInt()
          _result.scale = _stmt.getDouble(_columnIndexOfScale).toFloat()
          _result.offsetX = _stmt.getLong(_columnIndexOfOffsetX).toInt()
          _result.offsetY = _stmt.getLong(_columnIndexOfOffsetY).toInt()
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfMirror).toInt()
          // MIRROR is stored as 0 or 1 by the adapters. Any nonzero value, for example 2, reads
          // back as true.
          _result.mirror = _tmp != 0
        } else {
          _result = null
        }
        _result
      }
    }
  }

  public override fun update(entity: MediaMatrixData) {
    performBlocking(__db, false, true) { _connection ->
      __updateAdapterOfMediaMatrixData.handle(_connection, entity)
    }
  }

  /**
   * count(*) always yields one row. The else branch only guards against an empty result.
   */
  public override fun count(): Long {
    val _sql: String = "SELECT count(*) FROM MEDIA_MATRIX_DATA"
    return performBlocking(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _result: Long
        if (_stmt.step()) {
          val _tmp: Long
          _tmp = _stmt.getLong(0)
          _result = _tmp
        } else {
          _result = 0L
        }
        _result
      }
    }
  }

  /**
   * Clears all matrix rows of one project in a single statement. An unknown projectId deletes
   * nothing.
   */
  public override fun deleteByProject(projectId: String) {
    performBlocking(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM MEDIA_MATRIX_DATA WHERE PROJECT_ID = ?"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, projectId)
        _stmt.step()
      }
    }
  }

  /**
   * Maps each row exactly as load does. An empty table gives an empty mutable list.
   */
  public override fun loadAll(): MutableList<MediaMatrixData> {
    val _sql: String = "SELECT * FROM MEDIA_MATRIX_DATA"
    return performBlocking(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfParentid: Int = getColumnIndexOrThrow(_stmt,
            "PARENTID")
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt,
            "PROJECT_ID")
        val _columnIndexOfAngle: Int = getColumnIndexOrThrow(_stmt, "ANGLE")
        val _columnIndexOfScale: Int = getColumnIndexOrThrow(_stmt, "SCALE")
        val _columnIndexOfOffsetX: Int = getColumnIndexOrThrow(_stmt, "OFFSET_X")
        val _columnIndexOfOffsetY: Int = getColumnIndexOrThrow(_stmt, "OFFSET_Y")
        val _columnIndexOfMirror: Int = getColumnIndexOrThrow(_stmt, "MIRROR")
        val _result: MutableList<MediaMatrixData> = mutableListOf()
        while (_stmt.step()) {
          val _item: MediaMatrixData
          _item = MediaMatrixData()
          _item.parentid = _stmt.getText(_columnIndexOfParentid)
          val _tmpProjectId: String?
          if (_stmt.isNull(_columnIndexOfProjectId)) {
            _tmpProjectId = null
          } else {
            _tmpProjectId = _stmt.getText(_columnIndexOfProjectId)
          }
          _item.projectId = _tmpProjectId
          _item.angle = _stmt.getLong(_columnIndexOfAngle).toInt()
          _item.scale = _stmt.getDouble(_columnIndexOfScale).toFloat()
          _item.offsetX = _stmt.getLong(_columnIndexOfOffsetX).toInt()
          _item.offsetY = _stmt.getLong(_columnIndexOfOffsetY).toInt()
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfMirror).toInt()
          _item.mirror = _tmp != 0
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Every mapped column is text, integer or real, so no type converter classes are required.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
