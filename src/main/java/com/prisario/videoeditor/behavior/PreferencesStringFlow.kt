/*
 * Wraps a Preferences flow so that collecting it yields the favorite-music string from each
 * snapshot, with PreferencesStringCollector doing the key lookup.
 */
package com.prisario.videoeditor.behavior

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [Preferences] string flow.
 *
 * @param flow The [Preferences] flow
 */
class PreferencesStringFlow(
  private val flow: Flow<Preferences>,
) : Flow<String?> {
  override suspend fun collect(collector: FlowCollector<String?>) {
    // The upstream flow is collected again for each call to collect.
    flow.collect(PreferencesStringCollector(collector))
  }
}
