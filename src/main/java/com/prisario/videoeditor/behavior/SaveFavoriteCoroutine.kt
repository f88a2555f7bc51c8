package com.prisario.videoeditor.behavior

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferencesKeys
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.flow.first
import java.util.LinkedList

/**
 * A music entity save to preferences coroutine function.
 *
 * @param model The music play view model
 * @param entity The music entity to save to preferences
 */
class SaveFavoriteCoroutine(
  private val model: MusicPlayBehavior.MusicPlayViewModel,
  private val entity: MusicEntity,
) {
  /**
   * Appends the entity only if no favorite shares its localPath. Matching is by path, not by
   * object equality.
   */
  suspend operator fun invoke(preferences: MutablePreferences) {
    val favorites = model.favoriteMusicFlow().first()
    // Copies into a mutable list, because the flow's list is read-only.
    LinkedList(favorites).apply {
      indexOfFirst {
        it.localPath == entity.localPath
      }.let { index ->
        // Only written when the entity was not already in the list
        if (index == -1) {
          add(entity)
          // Serializes the whole list, so the stored value is always the full favorites array.
          preferences[PreferencesKeys.stringKey("favorite_music")] =
            SharedPreferencesUtil.getGson().toJson(this)
        }
      }
    }
  }
}
