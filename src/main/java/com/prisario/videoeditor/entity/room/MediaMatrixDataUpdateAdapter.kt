/*
 * Overwrites every column of the MEDIA_MATRIX_DATA row found by the entity's PARENTID, for
 * MediaMatrixDataDao_Impl.update. If no row has that PARENTID, nothing is updated. OR ABORT fails
 * the statement on a constraint conflict.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.prisario.videoeditor.entity.localRepository.MediaMatrixData

internal class MediaMatrixDataUpdateAdapter : EntityDeleteOrUpdateAdapter<MediaMatrixData>() {
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `MEDIA_MATRIX_DATA` SET `PARENTID` = ?,`PROJECT_ID` = ?,`ANGLE` = ?,`SCALE` = ?,`OFFSET_X` = ?,`OFFSET_Y` = ?,`MIRROR` = ? WHERE `PARENTID` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: MediaMatrixData) {
    // Parameters 1 to 7 follow the SET list in order. mirror becomes 1 or 0, just as on insert.
    statement.bindText(1, entity.parentid)
    val _tmpProjectId: String? = entity.projectId
    if (_tmpProjectId == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpProjectId)
    }
    statement.bindLong(3, entity.angle.toLong())
    statement.bindDouble(4, entity.scale.toDouble())
    statement.bindLong(5, entity.offsetX.toLong())
    statement.bindLong(6, entity.offsetY.toLong())
    val _tmp: Int = if (entity.mirror) 1 else 0
    statement.bindLong(7, _tmp.toLong())
    // Parameter 8 is the WHERE key. Parameter 1 writes the same value back, so this update never
    // changes a row's PARENTID.
    statement.bindText(8, entity.parentid)
  }
}
