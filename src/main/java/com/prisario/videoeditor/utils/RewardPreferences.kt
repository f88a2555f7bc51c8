/*
 * Declares one Context extension property per reward category, each backed by its own Preferences
 * DataStore file and shared by all callers.
 */
package com.prisario.videoeditor.utils

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

val Context.rewardTheme by preferencesDataStore(name = "rewardTheme")
val Context.rewardTransition by preferencesDataStore(name = "rewardTransition")
val Context.rewardParticle by preferencesDataStore(name = "rewardParticle")
val Context.rewardInnerborder by preferencesDataStore(name = "rewardInnerborder")
val Context.rewardSticker by preferencesDataStore(name = "rewardSticker")
val Context.rewardFont by preferencesDataStore(name = "rewardFont")
