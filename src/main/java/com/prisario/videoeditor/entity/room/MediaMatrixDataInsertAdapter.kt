/*
 * Binds a MediaMatrixData's seven fields, in column order, to the INSERT used by
 * MediaMatrixDataDao_Impl.insert. OR ABORT makes a constraint conflict fail the statement rather
 * than replace the existing row.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.prisario.videoeditor.entity.localRepository.MediaMatrixData

internal class MediaMatrixDataInsertAdapter :
    EntityInsertAdapter<MediaMatrixData>() {
  protected override fun createQuery(): String =
      "INSERT OR ABORT INTO `MEDIA_MATRIX_DATA` (`PARENTID`,`PROJECT_ID`,`ANGLE`,`SCALE`,`OFFSET_X`,`OFFSET_Y`,`MIRROR`) VALUES (?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: MediaMatrixData) {
    statement.bindText(1, entity.parentid)
    val _tmpProjectId: String? = entity.projectId
    // A null projectId is stored as SQL NULL. The DAO's loaders map that back to null.
    if (_tmpProjectId == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpProjectId)
    }
    statement.bindLong(3, entity.angle.toLong())
    statement.bindDouble(4, entity.scale.toDouble())
    statement.bindLong(5, entity.offsetX.toLong())
    statement.bindLong(6, entity.offsetY.toLong())
    // The Boolean is stored as 1 or 0, which the loaders read back through a != 0 test.
    val _tmp: Int = if (entity.mirror) 1 else 0
    statement.bindLong(7, _tmp.toLong())
  }
}
