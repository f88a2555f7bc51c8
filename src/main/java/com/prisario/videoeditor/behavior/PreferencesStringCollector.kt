/*
 * Turns a stream of DataStore Preferences into a stream of strings by passing each snapshot's
 * favorite-music value on to the wrapped collector.
 */
package com.prisario.videoeditor.behavior

import androidx.datastore.preferences.core.Preferences
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.flow.FlowCollector

/**
 * [Preferences] string collector.
 *
 * @param collector The string flow collector
 */
class PreferencesStringCollector(
  private val collector: FlowCollector<String?>,
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // A snapshot without the key gives null here, and that null is still emitted downstream.
    collector.emit(value[SharedPreferencesUtil.getFavoriteMusicKey()])
  }
}
