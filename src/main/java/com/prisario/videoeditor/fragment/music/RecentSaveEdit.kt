/*
 * Moves one entity to the end of the recent-music list and writes the whole list as JSON under the
 * recent_music key of the given DataStore preferences.
 */
package com.prisario.videoeditor.fragment.music

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import java.util.LinkedList

class RecentSaveEdit(
    private val viewModel: MusicListFragment.MusicDataViewModel,
    private val entity: MusicEntity
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // Copies the view model's list, so the removal and append below leave it unchanged.
        val list = LinkedList(viewModel.recentMusic)
        // Matches by path and removes only the first match, so saving b into [a, b, c] gives [a,
        // c, b].
        val indexOfFirst = list.indexOfFirst { it.path == entity.path }
        if (indexOfFirst != -1) {
            list.removeAt(indexOfFirst)
        }
        list.add(entity)
        preferences[stringPreferencesKey("recent_music")] = SharedPreferencesUtil.getGson().toJson(list)
    }
}
