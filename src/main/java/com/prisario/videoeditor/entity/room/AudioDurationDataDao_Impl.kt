/*
 * Implements AudioDurationDataDao on a RoomDatabase by preparing SQLite statements, binding
 * arguments by position and mapping result columns onto AudioDurationData objects. Entity-based
 * insert, delete and update go through three adapters built once in init. The query methods
 * prepare their SQL on each call and close the statement in finally. Every write runs through
 * performBlocking as a writable transaction, and every read runs as a read-only call outside a
 * transaction.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.prisario.videoeditor.entity.localRepository.AudioDurationData

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "NAME_SHADOWING")
class AudioDurationDataDao_Impl(
    private val __db: RoomDatabase,
) : AudioDurationDataDao {
    private val __insertAdapterOfAudioDurationData: EntityInsertAdapter<AudioDurationData>

    private val __deleteAdapterOfAudioDurationData: EntityDeleteOrUpdateAdapter<AudioDurationData>

    private val __updateAdapterOfAudioDurationData: EntityDeleteOrUpdateAdapter<AudioDurationData>
  init {
    this.__insertAdapterOfAudioDurationData = object : EntityInsertAdapter<AudioDurationData>() {
      // OR ABORT makes a constraint violation abort this statement and throw, instead of replacing
      // or skipping the existing row.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `AUDIO_DURATION_DATA` (`PROJECT_ID`,`MEDIA_ID`,`START`,`END`,`VOLUME`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AudioDurationData) {
        statement.bindText(1, entity.projectId)
        statement.bindText(2, entity.mediaId)
        // start and end are Ints widened to SQLite integers, and volume is a Float widened to a
        // double, so 0.5f is stored as exactly 0.5.
        statement.bindLong(3, entity.start.toLong())
        statement.bindLong(4, entity.end.toLong())
        statement.bindDouble(5, entity.volume.toDouble())
      }
    }
    this.__deleteAdapterOfAudioDurationData = object : EntityDeleteOrUpdateAdapter<AudioDurationData>() {
      // Only PROJECT_ID and MEDIA_ID are matched, so the other fields of the passed entity have no
      // effect on which row is removed.
      protected override fun createQuery(): String = "DELETE FROM `AUDIO_DURATION_DATA` WHERE `PROJECT_ID` = ? AND `MEDIA_ID` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AudioDurationData) {
        statement.bindText(1, entity.projectId)
        statement.bindText(2, entity.mediaId)
      }
    }
    this.__updateAdapterOfAudioDurationData = object : EntityDeleteOrUpdateAdapter<AudioDurationData>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `AUDIO_DURATION_DATA` SET `PROJECT_ID` = ?,`MEDIA_ID` = ?,`START` = ?,`END` = ?,`VOLUME` = ? WHERE `PROJECT_ID` = ? AND `MEDIA_ID` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AudioDurationData) {
        statement.bindText(1, entity.projectId)
        statement.bindText(2, entity.mediaId)
        statement.bindLong(3, entity.start.toLong())
        statement.bindLong(4, entity.end.toLong())
        statement.bindDouble(5, entity.volume.toDouble())
        // Parameters 6 and 7 repeat the entity's own key in the WHERE clause, so the row is found
        // by its current key. An entity whose key matches no stored row updates nothing, and the
        // key columns are rewritten with the values they already hold.
        statement.bindText(6, entity.projectId)
        statement.bindText(7, entity.mediaId)
      }
    }
  }

  public override fun insert(audioDurationData: AudioDurationData): Unit {
    // The arguments are the database, read-only = false and in-transaction = true, so the insert
    // runs on a writable connection inside a transaction, and a thrown conflict leaves the
    // transaction uncommitted.
    performBlocking(this.__db, false, true) { _connection ->
      this.__insertAdapterOfAudioDurationData.insert(_connection, audioDurationData)
    }
  }

  public override fun delete(audioDurationData: AudioDurationData): Unit {
    // handle returns the number of rows deleted, but that count is dropped here, so deleting an
    // absent row raises no error.
    performBlocking(this.__db, false, true) { _connection ->
      this.__deleteAdapterOfAudioDurationData.handle(_connection, audioDurationData)
    }
  }

  public override fun update(audioDurationData: AudioDurationData): Unit {
    performBlocking(this.__db, false, true) { _connection ->
      this.__updateAdapterOfAudioDurationData.handle(_connection, audioDurationData)
    }
  }

  public override fun delete(projectId: String, mediaId: String): Unit {
    val _sql: String = "DELETE FROM AUDIO_DURATION_DATA WHERE PROJECT_ID = ? AND MEDIA_ID = ?"
    // The statement is prepared inside the connection block and closed in finally, so it is
    // released even when binding or step throws.
    performBlocking(this.__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, projectId)
        _argIndex = 2
        _stmt.bindText(_argIndex, mediaId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun load(projectId: String, mediaId: String): AudioDurationData? {
    val _sql: String = "SELECT * FROM AUDIO_DURATION_DATA WHERE PROJECT_ID = ? AND MEDIA_ID = ?"
    // With read-only = true and in-transaction = false, this is a plain read on a read-only
    // connection.
    return performBlocking(this.__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, projectId)
        _argIndex = 2
        _stmt.bindText(_argIndex, mediaId)
        // Column positions are looked up by name before stepping, so a missing column throws
        // rather than reading the wrong index.
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "PROJECT_ID")
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "MEDIA_ID")
        val _columnIndexOfStart: Int = getColumnIndexOrThrow(_stmt, "START")
        val _columnIndexOfEnd: Int = getColumnIndexOrThrow(_stmt, "END")
        val _columnIndexOfVolume: Int = getColumnIndexOrThrow(_stmt, "VOLUME")
        val _result: AudioDurationData?
        if (_stmt.step()) {
          _result = AudioDurationData()
          _result.projectId = _stmt.getText(_columnIndexOfProjectId)
          _result.mediaId = _stmt.getText(_columnIndexOfMediaId)
          // toInt() keeps only the low 32 bits of the stored integer, so a stored 4294967297 would
          // read back as 1.
          _result.start = _stmt.getLong(_columnIndexOfStart).toInt()
          _result.end = _stmt.getLong(_columnIndexOfEnd).toInt()
          _result.volume = _stmt.getDouble(_columnIndexOfVolume).toFloat()
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun count(): Long {
    val _sql: String = "SELECT count(*) FROM AUDIO_DURATION_DATA"
    return performBlocking(this.__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long
        // count(*) always yields one row, so the 0L branch only covers a step that returns false.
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
  }

  public override fun deleteByProject(projectId: String): Unit {
    val _sql: String = "DELETE FROM AUDIO_DURATION_DATA WHERE PROJECT_ID = ?"
    performBlocking(this.__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // One statement removes every row of the project, whatever the media ids are; an unknown
        // project deletes nothing.
        _stmt.bindText(_argIndex, projectId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun loadAll(): List<AudioDurationData> {
    val _sql: String = "SELECT * FROM AUDIO_DURATION_DATA"
    return performBlocking(this.__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfProjectId: Int = getColumnIndexOrThrow(_stmt, "PROJECT_ID")
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "MEDIA_ID")
        val _columnIndexOfStart: Int = getColumnIndexOrThrow(_stmt, "START")
        val _columnIndexOfEnd: Int = getColumnIndexOrThrow(_stmt, "END")
        val _columnIndexOfVolume: Int = getColumnIndexOrThrow(_stmt, "VOLUME")
        // Rows are appended in the order SQLite returns them, which has no ORDER BY to fix it; an
        // empty table gives an empty list.
        val _result: MutableList<AudioDurationData> = mutableListOf()
        while (_stmt.step()) {
          val _item: AudioDurationData
          _item = AudioDurationData()
          _item.projectId = _stmt.getText(_columnIndexOfProjectId)
          _item.mediaId = _stmt.getText(_columnIndexOfMediaId)
          _item.start = _stmt.getLong(_columnIndexOfStart).toInt()
          _item.end = _stmt.getLong(_columnIndexOfEnd).toInt()
          _item.volume = _stmt.getDouble(_columnIndexOfVolume).toFloat()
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
     * No TypeConverter classes are listed, since every column here is bound directly as text,
     * integer or double.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
