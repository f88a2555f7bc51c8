package com.prisario.videoeditor.behavior

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferencesKeys
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.flow.first
import java.util.LinkedList

/**
 * A music entity remove from preferences coroutine function.
 *
 * @param model The music play view model
 * @param entity The music entity to remove from preferences
 */
class RemoveFavoriteCoroutine(
  private val model: MusicPlayBehavior.MusicPlayViewModel,
  private val entity: MusicEntity,
) {
  /**
   * Reads the current favorites once from the flow, then writes the whole list back under
   * "favorite_music". Only the first entry matching localPath is removed.
   */
  suspend operator fun invoke(preferences: MutablePreferences) {
    val favorites = model.favoriteMusicFlow().first()
    val removed = LinkedList(favorites).apply {
      indexOfFirst {
        it.localPath == entity.localPath
      }.let { index ->
        if (index != -1) {
          // Removes a single entry, so duplicates sharing a localPath stay. With no match the list
          // is rewritten unchanged.
          removeAt(index)
        }
      }
    }
    // Written even when nothing was removed.
    preferences[PreferencesKeys.stringKey("favorite_music")] =
      SharedPreferencesUtil.getGson().toJson(removed)
  }
}
