/*
 * Starts the next screen: the details activity in DETAILS mode, and the merge activity in every
 * other mode.
 */
package com.prisario.videoeditor.activity.videotrim

import android.content.Intent
import com.prisario.convert.activity.VideoMergeActivity

internal fun VideoTrimActivity.LaunchNextActivity() {
    val cls = if (getMode() == VideoTrimActivity.Mode.DETAILS) {
        VideoTrimDetailsActivity::class.java
    } else {
        VideoMergeActivity::class.java
    }
    // The intent carries no extras.
    val next = Intent(this, cls)
    startActivity(next)
}
