/*
 * Refreshes the clips after a click, the same as ClickFollowUpB.
 */
package com.prisario.videoeditor.activity.videotrim

internal fun VideoTrimActivity.ClickFollowUpA() {
    refreshClips()
}
