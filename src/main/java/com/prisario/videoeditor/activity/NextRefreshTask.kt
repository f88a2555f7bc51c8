/*
 * Only hides the activity's loading indicator after the latch wait.
 */
package com.prisario.videoeditor.activity

class NextRefreshTask(
    private val activity: SelectClipActivity,
) {

    suspend fun run() {
        activity.hideLoading()
    }
}
