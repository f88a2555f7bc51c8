/*
 * Turns each DataStore Preferences snapshot into a list of MusicEntity by parsing with Gson the
 * JSON string stored under the "recent_music" key.
 */
package com.prisario.videoeditor.fragment.music

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

import com.google.gson.reflect.TypeToken
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.utils.SharedPreferencesUtil

import kotlinx.coroutines.flow.FlowCollector

class RecentMusicCollector(private val downstream: FlowCollector<List<MusicEntity>>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // If the key is missing, Gson gets a null string and returns null, so an empty list is
        // emitted. The TypeToken keeps the List element type, which erasure would otherwise lose.
        downstream.emit(
            SharedPreferencesUtil.getGson().fromJson<List<MusicEntity>>(
                value[stringPreferencesKey("recent_music")],
                object : TypeToken<List<MusicEntity>>() {}.type
            ) ?: emptyList()
        )
    }
}
