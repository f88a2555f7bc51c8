/*
 * Only hides the activity's loading indicator for the photo flow.
 */
package com.prisario.videoeditor.activity

class PhotoNextRefreshTask(
    private val activity: SelectClipActivity,
) {

    suspend fun run() {
        activity.hideLoading()
    }
}
