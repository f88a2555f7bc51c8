/*
 * Reads the saved app language from the start-up options DataStore and turns it into a Locale for
 * LanguageManager, exposing both keys so other code reads and writes the same entries.
 */
package com.prisario.videoeditor.utils

import android.content.Context
import android.text.TextUtils
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import language.LanguageManager
import java.util.Locale

/**
 * The language picked on the language screen, as stored in SharedPreferencesUtil's start-up
 * options.
 */
object LanguagePreferenceProxy : LanguageManager.Preference {
    private val languageKey = stringPreferencesKey("preference_local_language")
    private val countryKey = stringPreferencesKey("preference_local_country")

    fun languageKey(): Preferences.Key<String> = languageKey

    fun countryKey(): Preferences.Key<String> = countryKey

    override fun getLocale(context: Context): Locale? {
        // Blocks the calling thread until the store's first snapshot has been read.
        val prefs = runBlocking { SharedPreferencesUtil.startUpOptionsStore.data.first() }
        val language = prefs[languageKey]
        // A null or empty language returns no locale; a missing country becomes "", so "pt" with
        // "BR" gives pt_BR and "pt" alone gives pt.
        if (TextUtils.isEmpty(language)) return null
        return Locale(language!!, prefs[countryKey] ?: "")
    }
}
