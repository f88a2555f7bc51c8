/*
 * Reduces each font config emitted by DownloadDataHelperKt.fontFlow to the set of font paths of
 * its VIP entries, and shares that set app-wide.
 */
package com.prisario.videoeditor.utils.config

import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn

object FontDataConfigHelper {

    // Paths of all VIP fonts, replayed to late collectors
    val fontPaths: SharedFlow<Set<String>> =
        flow {
            DownloadDataHelperKt.fontFlow
                .collect { fontDataInfo ->
                    val filter =
                        fontDataInfo.fonts.filter {
                            it.isVip
                        }.map { it.fontPath }.toSet()
                    emit(filter)
                }
        }
            .shareIn(GlobalScope, SharingStarted.Eagerly, 1)
}
