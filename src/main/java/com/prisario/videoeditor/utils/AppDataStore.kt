/*
 * Declares Context extension properties that each create one Preferences DataStore per file name
 * and share it across callers.
 */
package com.prisario.videoeditor.utils

import android.content.Context
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.preferencesDataStore

val Context.favoriteMusicStore by preferencesDataStore(name = "favorite_music" )

val Context.Options by preferencesDataStore(name = "ijoy_options" )
val Context.StartUpOptions by preferencesDataStore(name = "ijoy_startup_options" )

/**
 * On first access, values from the SharedPreferences file with the same name are migrated into
 * this store.
 */
val Context.dataStore by preferencesDataStore(
    name = SharedPreferencesUtil.getVideoEditKey(),
    produceMigrations ={context ->
        //从sp转移数据
        listOf(SharedPreferencesMigration (context, sharedPreferencesName =SharedPreferencesUtil.getVideoEditKey() ))
    }
)
