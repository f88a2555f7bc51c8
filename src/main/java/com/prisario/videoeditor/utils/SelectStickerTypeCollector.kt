/*
 * Forwards, for every preferences snapshot received, the int stored under key_select_sticker_type,
 * or null when that entry is absent.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey

import kotlinx.coroutines.flow.FlowCollector

internal class SelectStickerTypeCollector(
    val downstream: FlowCollector<Int?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) = downstream.emit(value[intPreferencesKey("key_select_sticker_type")])
}
