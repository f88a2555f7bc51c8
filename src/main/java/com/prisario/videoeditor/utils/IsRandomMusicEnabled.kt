/*
 * Reads the stored random-music flag once; null when never set.
 */
package com.prisario.videoeditor.utils

import kotlinx.coroutines.flow.first

suspend fun isRandomMusicEnabled(key: String): Boolean? =
    RandomMusicFlow(SharedPreferencesUtil.dataStore.data, key).first()
