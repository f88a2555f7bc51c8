/*
 * Refreshes the clips after a click, the same as ClickFollowUpA.
 */
package com.prisario.videoeditor.activity.videotrim

internal fun VideoTrimActivity.ClickFollowUpB() {
    refreshClips()
}
