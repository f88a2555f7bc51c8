/*
 * Each extension property gives one Preferences DataStore per file name, and JvmName lets Java
 * reach them as PreferenceDataStores.getSettings(context) and so on.
 */
@file:JvmName("PreferenceDataStores")

package com.prisario.videoeditor.utils

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

// The DataStore files PreferenceStores holds, one per kind of option.
val Context.settings by preferencesDataStore(name = "settings")
val Context.cache by preferencesDataStore(name = "cache")
val Context.user by preferencesDataStore(name = "user")
val Context.app by preferencesDataStore(name = "app")
val Context.export by preferencesDataStore(name = "export")
val Context.edit by preferencesDataStore(name = "edit")
