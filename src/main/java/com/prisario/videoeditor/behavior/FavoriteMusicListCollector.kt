package com.prisario.videoeditor.behavior

import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.flow.FlowCollector

/**
 * Favorite music list flow collector.
 *
 * @param collector The music entity list flow collector
 */
class FavoriteMusicListCollector(
  private val collector: FlowCollector<List<MusicEntity>>,
) : FlowCollector<String?> {
  /**
   * A null string makes fromJson return null, so subscribers always get a list, empty when nothing
   * is stored.
   */
  override suspend fun emit(value: String?) {
    collector.emit(
      SharedPreferencesUtil.getGson().fromJson<List<MusicEntity>>(
        value,
        MusicEntityListTypeToken().type
      ) ?: emptyList()
    )
  }
}
