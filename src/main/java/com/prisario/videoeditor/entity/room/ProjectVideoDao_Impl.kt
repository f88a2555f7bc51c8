/*
 * Maps ProjectVideo objects to and from rows of the PROJECT_VIDEO table. Three statement adapters
 * hold the INSERT, DELETE and UPDATE text, along with the code that binds an entity's fields to
 * the numbered placeholders. The read methods turn each result row back into a ProjectVideo
 * through its setters. Both directions share one DateConverters instance for the two timestamp
 * columns and store the renamed flag as 1 or 0. Every query prepares its statement on the
 * connection it is handed and closes it in a finally block, so no statement outlives the call that
 * opened it.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performBlocking
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.entity.localRepository.DateConverters

import kotlin.reflect.KClass

import java.util.Date

import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the PROJECT_VIDEO table. Each public method runs on the database through performBlocking or
 * createFlow, so callers never handle connections directly.
 */
@Suppress("UNCHECKED_CAST")
public class ProjectVideoDao_Impl(
  private val db: RoomDatabase,
) : ProjectVideoDao {
  /**
   * Used in both directions: dateToTimestamp when binding and fromTimestamp when reading, so a
   * Date that converts to null is stored as SQL NULL, and a NULL column reaches fromTimestamp as
   * null.
   */
  private val dateConverters: DateConverters = DateConverters()

  private val insertAdapter: EntityInsertAdapter<ProjectVideo> = object :
      EntityInsertAdapter<ProjectVideo>() {
    // With OR ABORT, a constraint violation stops this one statement and raises an error instead
    // of replacing or skipping the row.
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `PROJECT_VIDEO` (`_id`,`CREATE_TIME`,`UPDATE_TIME`,`DURATION`,`PATH`,`NAME`,`RENAMED`) VALUES (?,?,?,?,?,?,?)"

    // Placeholder positions are 1-based and follow the column list in createQuery: id 1,
    // CREATE_TIME 2, UPDATE_TIME 3, DURATION 4, PATH 5, NAME 6, RENAMED 7. Reordering one side
    // without the other writes values into the wrong columns.
    protected override fun bind(statement: SQLiteStatement, `entity`: ProjectVideo) {
      val _tmpId: Long? = `entity`.id
      if(_tmpId == null) {
        statement.bindNull(1)
      } else {
        statement.bindLong(1, _tmpId)
      }
      val _tmpCreateTime: Date? = `entity`.createTime
      // dateToTimestamp returns Long?, so a null result is bound as NULL instead of a number.
      val _tmp: Long? = dateConverters.dateToTimestamp(_tmpCreateTime)
      if(_tmp == null) {
        statement.bindNull(2)
      } else {
        statement.bindLong(2, _tmp)
      }
      val _tmpUpdateTime: Date? = `entity`.updateTime
      val _tmp_1: Long? = dateConverters.dateToTimestamp(_tmpUpdateTime)
      if(_tmp_1 == null) {
        statement.bindNull(3)
      } else {
        statement.bindLong(3, _tmp_1)
      }
      // duration has no null branch, so the DURATION column always receives a number.
      statement.bindLong(4, `entity`.duration)
      val _tmpPath: String? = `entity`.path
      if(_tmpPath == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpPath)
      }
      val _tmpName: String? = `entity`.name
      if(_tmpName == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpName)
      }
      // The flag is written as an integer: true becomes 1 and false becomes 0.
      val _tmp_2: Int = if(`entity`.isRenamed()) 1 else 0
      statement.bindLong(7, _tmp_2.toLong())
    }
  }

  private val deleteAdapter: EntityDeleteOrUpdateAdapter<ProjectVideo> = object :
      EntityDeleteOrUpdateAdapter<ProjectVideo>() {
    // Only the key is matched and the object's other fields are ignored, so a stale copy still
    // deletes the row with the same _id.
    protected override fun createQuery(): String = "DELETE FROM `PROJECT_VIDEO` WHERE `_id` = ?"

    // With a null id the comparison `_id = NULL` is never true in SQL, so nothing is deleted.
    protected override fun bind(statement: SQLiteStatement, `entity`: ProjectVideo) {
      val _tmpId: Long? = `entity`.id
      if(_tmpId == null) {
        statement.bindNull(1)
      } else {
        statement.bindLong(1, _tmpId)
      }
    }
  }

  private val updateAdapter: EntityDeleteOrUpdateAdapter<ProjectVideo> = object :
      EntityDeleteOrUpdateAdapter<ProjectVideo>() {
    // The key appears twice, in SET and in WHERE. Both come from the same entity.id, so the row
    // keeps its key while every other column is overwritten with the object's values, nulls
    // included.
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `PROJECT_VIDEO` SET `_id` = ?,`CREATE_TIME` = ?,`UPDATE_TIME` = ?,`DURATION` = ?,`PATH` = ?,`NAME` = ?,`RENAMED` = ? WHERE `_id` = ?"

    // Positions 1 to 7 mirror the insert binding and position 8 is the WHERE key. For id 42,
    // positions 1 and 8 both receive 42, which rewrites row 42's key to itself.
    protected override fun bind(statement: SQLiteStatement, `entity`: ProjectVideo) {
      val _tmpId: Long? = `entity`.id
      if(_tmpId == null) {
        statement.bindNull(1)
      } else {
        statement.bindLong(1, _tmpId)
      }
      val _tmpCreateTime: Date? = `entity`.createTime
      val _tmp: Long? = dateConverters.dateToTimestamp(_tmpCreateTime)
      if(_tmp == null) {
        statement.bindNull(2)
      } else {
        statement.bindLong(2, _tmp)
      }
      val _tmpUpdateTime: Date? = `entity`.updateTime
      val _tmp_1: Long? = dateConverters.dateToTimestamp(_tmpUpdateTime)
      if(_tmp_1 == null) {
        statement.bindNull(3)
      } else {
        statement.bindLong(3, _tmp_1)
      }
      statement.bindLong(4, `entity`.duration)
      val _tmpPath: String? = `entity`.path
      if(_tmpPath == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpPath)
      }
      val _tmpName: String? = `entity`.name
      if(_tmpName == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpName)
      }
      val _tmp_2: Int = if(`entity`.isRenamed()) 1 else 0
      statement.bindLong(7, _tmp_2.toLong())
      val _tmpId_1: Long? = `entity`.id
      if(_tmpId_1 == null) {
        // A null id makes the WHERE clause compare against NULL, so the update changes zero rows
        // and raises no error.
        statement.bindNull(8)
      } else {
        statement.bindLong(8, _tmpId_1)
      }
    }
  }

  /**
   * Writes pass false and true to performBlocking (not read-only, inside a transaction), and the
   * reads below pass true and false. This deletes by a plain key without building an entity; a key
   * with no matching row changes nothing.
   */
  public override fun deleteByKey(id: Long): Unit = performBlocking(db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM PROJECT_VIDEO WHERE _id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // Bind positions start at 1, matching the single ? in the SQL.
      _stmt.bindLong(_argIndex, id)
      // A single step executes the DELETE; it returns no rows, so the result of step is not
      // checked.
      _stmt.step()
    } finally {
      // Closing in finally releases the prepared statement even when binding or stepping throws.
      _stmt.close()
    }
  }

  /**
   * Goes through deleteAdapter, which binds only the entity's id; a null id removes nothing.
   */
  public override fun delete(obj: ProjectVideo): Unit = performBlocking(db, false, true) {
      _connection ->
    deleteAdapter.handle(_connection, obj)
  }

  /**
   * This method returns Unit, so the id of the new row is not passed back to the caller.
   */
  public override fun insert(obj: ProjectVideo): Unit = performBlocking(db, false, true) {
      _connection ->
    insertAdapter.insert(_connection, obj)
  }

  /**
   * Only the first matching row becomes an object, and an id with no row yields null rather than
   * an exception.
   */
  public override fun load(id: Long): ProjectVideo? = performBlocking(db, true, false) {
      _connection ->
    val _sql: String = "SELECT * FROM PROJECT_VIDEO WHERE _id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      // Column positions are looked up by name once, before stepping; getColumnIndexOrThrow throws
      // if the SELECT * result lacks one of these columns.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
      val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "CREATE_TIME")
      val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "UPDATE_TIME")
      val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "DURATION")
      val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "NAME")
      val _columnIndexOfRenamed: Int = getColumnIndexOrThrow(_stmt, "RENAMED")
      val _result: ProjectVideo?
      if(_stmt.step()) {
        val _tmpId: Long?
        if(_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _stmt.getLong(_columnIndexOfId)
        }
        val _tmpCreateTime: Date?
        val _tmp: Long?
        if(_stmt.isNull(_columnIndexOfCreateTime)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(_columnIndexOfCreateTime)
        }
        // The possibly null timestamp goes through fromTimestamp to produce the Date? that
        // setCreateTime receives.
        _tmpCreateTime = dateConverters.fromTimestamp(_tmp)
        val _tmpUpdateTime: Date?
        val _tmp_1: Long?
        if(_stmt.isNull(_columnIndexOfUpdateTime)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getLong(_columnIndexOfUpdateTime)
        }
        _tmpUpdateTime = dateConverters.fromTimestamp(_tmp_1)
        val _tmpDuration: Long
        // DURATION is read without a NULL check, matching the non-null duration bound on write.
        _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
        val _tmpPath: String?
        if(_stmt.isNull(_columnIndexOfPath)) {
          _tmpPath = null
        } else {
          _tmpPath = _stmt.getText(_columnIndexOfPath)
        }
        val _tmpName: String?
        if(_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName)
        }
        val _tmpRenamed: Boolean
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false.
        _tmpRenamed = _stmt.getLong(_columnIndexOfRenamed).toInt() != 0
        // The object is built with the no-argument constructor and filled through setters, so all
        // seven columns read above are assigned before it is returned.
        _result = ProjectVideo()
        _result.setId(_tmpId)
        _result.setCreateTime(_tmpCreateTime)
        _result.setUpdateTime(_tmpUpdateTime)
        _result.setDuration(_tmpDuration)
        _result.setPath(_tmpPath)
        _result.setName(_tmpName)
        _result.setRenamed(_tmpRenamed)
      } else {
        // step returned false, meaning no row has this id.
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Affects only the row whose _id equals obj.id; if no such row exists, none is created.
   */
  public override fun update(obj: ProjectVideo): Unit = performBlocking(db, false, true) {
      _connection ->
    updateAdapter.handle(_connection, obj)
  }

  public override fun count(): Long = performBlocking(db, true, false) { _connection ->
    val _sql: String = "SELECT count(*) FROM PROJECT_VIDEO"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _result: Long
      // SELECT count(*) yields one row, so the 0L fallback is reached only if step reports no row.
      if(_stmt.step()) {
        val _tmp: Long
        // Result columns are 0-based while bind positions are 1-based, so index 0 is the single
        // count(*) column.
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

  /**
   * Rows come newest CREATE_TIME first. SQLite sorts NULL lowest, so rows with no CREATE_TIME come
   * last under DESC. An empty table gives an empty list.
   */
  public override fun loadAll(): List<ProjectVideo> = performBlocking(db, true, false) {
      _connection ->
    val _sql: String = "SELECT * FROM PROJECT_VIDEO order by CREATE_TIME DESC"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
      val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "CREATE_TIME")
      val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "UPDATE_TIME")
      val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "DURATION")
      val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "NAME")
      val _columnIndexOfRenamed: Int = getColumnIndexOrThrow(_stmt, "RENAMED")
      val _result: MutableList<ProjectVideo> = mutableListOf()
      // step advances one row per call until it returns false; the column indexes found above stay
      // valid for every row.
      while(_stmt.step()) {
        val _item: ProjectVideo
        val _tmpId: Long?
        if(_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _stmt.getLong(_columnIndexOfId)
        }
        val _tmpCreateTime: Date?
        val _tmp: Long?
        if(_stmt.isNull(_columnIndexOfCreateTime)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(_columnIndexOfCreateTime)
        }
        _tmpCreateTime = dateConverters.fromTimestamp(_tmp)
        val _tmpUpdateTime: Date?
        val _tmp_1: Long?
        if(_stmt.isNull(_columnIndexOfUpdateTime)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getLong(_columnIndexOfUpdateTime)
        }
        _tmpUpdateTime = dateConverters.fromTimestamp(_tmp_1)
        val _tmpDuration: Long
        _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
        val _tmpPath: String?
        if(_stmt.isNull(_columnIndexOfPath)) {
          _tmpPath = null
        } else {
          _tmpPath = _stmt.getText(_columnIndexOfPath)
        }
        val _tmpName: String?
        if(_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName)
        }
        val _tmpRenamed: Boolean
        _tmpRenamed = _stmt.getLong(_columnIndexOfRenamed).toInt() != 0
        _item = ProjectVideo()
        _item.setId(_tmpId)
        _item.setCreateTime(_tmpCreateTime)
        _item.setUpdateTime(_tmpUpdateTime)
        _item.setDuration(_tmpDuration)
        _item.setPath(_tmpPath)
        _item.setName(_tmpName)
        _item.setRenamed(_tmpRenamed)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs the same query as loadAll, but createFlow reruns the block whenever PROJECT_VIDEO is
   * reported changed, so collectors receive a fresh list after writes to that table.
   */
  public override fun observeAll(): Flow<List<ProjectVideo>> {
    val _sql: String = "SELECT * FROM PROJECT_VIDEO order by CREATE_TIME DESC"
    // The array names the tables to watch. A query that read another table would need it listed
    // here, or changes to that table would not trigger a new emission.
    return createFlow(db, false, arrayOf("PROJECT_VIDEO")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "CREATE_TIME")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "UPDATE_TIME")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "DURATION")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "PATH")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "NAME")
        val _columnIndexOfRenamed: Int = getColumnIndexOrThrow(_stmt, "RENAMED")
        // A new list is built for each run of the query, so one emitted list is never mutated by a
        // later emission.
        val _result: MutableList<ProjectVideo> = mutableListOf()
        while(_stmt.step()) {
          val _item: ProjectVideo
          val _tmpId: Long?
          if(_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpCreateTime: Date?
          val _tmp: Long?
          if(_stmt.isNull(_columnIndexOfCreateTime)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreateTime)
          }
          _tmpCreateTime = dateConverters.fromTimestamp(_tmp)
          val _tmpUpdateTime: Date?
          val _tmp_1: Long?
          if(_stmt.isNull(_columnIndexOfUpdateTime)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfUpdateTime)
          }
          _tmpUpdateTime = dateConverters.fromTimestamp(_tmp_1)
          val _tmpDuration: Long
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
          val _tmpPath: String?
          if(_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath)
          }
          val _tmpName: String?
          if(_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpRenamed: Boolean
          _tmpRenamed = _stmt.getLong(_columnIndexOfRenamed).toInt() != 0
          _item = ProjectVideo()
          _item.setId(_tmpId)
          _item.setCreateTime(_tmpCreateTime)
          _item.setUpdateTime(_tmpUpdateTime)
          _item.setDuration(_tmpDuration)
          _item.setPath(_tmpPath)
          _item.setName(_tmpName)
          _item.setRenamed(_tmpRenamed)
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
     * DateConverters is constructed inside this class rather than supplied by the database, so the
     * list of converter classes is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
