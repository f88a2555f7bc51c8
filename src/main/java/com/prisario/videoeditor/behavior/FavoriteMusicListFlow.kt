package com.prisario.videoeditor.behavior

import com.prisario.videoeditor.entity.MusicEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Favorite music list flow.
 *
 * @param flow The string flow
 */
class FavoriteMusicListFlow(
  private val flow: Flow<String?>,
) : Flow<List<MusicEntity>> {
  /**
   * Turns each emitted JSON string into a list of MusicEntity.
   */
  override suspend fun collect(collector: FlowCollector<List<MusicEntity>>) {
    flow.collect(FavoriteMusicListCollector(collector))
  }
}
