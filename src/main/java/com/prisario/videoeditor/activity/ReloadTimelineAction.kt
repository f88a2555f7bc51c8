/*
 * Ends a timeline reload by only hiding the loading indicator.
 */
package com.prisario.videoeditor.activity

internal fun SelectClipActivity.ReloadTimelineAction() {
    hideLoading()
}
