/*
 * Exposes the sticker-type setting as an Int? flow by routing each source collection through
 * SelectStickerTypeCollector; the key is fixed.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SelectStickerTypeFlow(
    val source: Flow<Preferences>,
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) = source.collect(SelectStickerTypeCollector(collector))
}
