/*
 * Moves a legacy favorite_music string into DataStore under the favorite-music key, then deletes
 * the old entry so later runs find nothing to migrate.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.edit

suspend fun checkUpdateCoroutine() {
    val favoriteMusic = SharedPreferencesUtil.getStringSuspend("favorite_music")
    if (favoriteMusic != null) {
        // A blank legacy value is dropped without being migrated
        if (favoriteMusic.isNotBlank()) {
            SharedPreferencesUtil.dataStore.edit {
                it[SharedPreferencesUtil.getFavoriteMusicKey()] = favoriteMusic
            }
        }
        // The legacy entry is removed whether it was migrated or dropped as blank.
        SharedPreferencesUtil.removeSuspend("favorite_music")
    }
}
