/*
 * Ends a list refresh by hiding the activity's loading indicator.
 */
package com.prisario.videoeditor.activity

internal fun SelectClipActivity.RefreshListAction() {
    hideLoading()
}
