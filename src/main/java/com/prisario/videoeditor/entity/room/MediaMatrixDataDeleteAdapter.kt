/*
 * Deletes one MEDIA_MATRIX_DATA row for MediaMatrixDataDao_Impl.delete, matching on PARENTID
 * alone. The entity's other fields play no part.
 */
package com.prisario.videoeditor.entity.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.prisario.videoeditor.entity.localRepository.MediaMatrixData

internal class MediaMatrixDataDeleteAdapter : EntityDeleteOrUpdateAdapter<MediaMatrixData>() {
  protected override fun createQuery(): String =
      "DELETE FROM `MEDIA_MATRIX_DATA` WHERE `PARENTID` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: MediaMatrixData) {
    statement.bindText(1, entity.parentid)
  }
}
