/*
 * Writes one int under the given key into the shared DataStore; edit suspends until the write
 * completes.
 */
package com.prisario.videoeditor.activity

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey

import com.prisario.videoeditor.utils.SharedPreferencesUtil

internal class PutIntLaunchBlock(private val key: String, private val value: Int) {
    suspend operator fun invoke() {
        SharedPreferencesUtil.dataStore.edit { it[intPreferencesKey(key)] = value }
    }
}
