/*
 * Starts theme loads through the download helper with the flag -1.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.theme.manager.DownloadDataHelperKt

internal fun resetThemeCoroutine() {
    DownloadDataHelperKt.startLoadsForFlags(-1)
}
