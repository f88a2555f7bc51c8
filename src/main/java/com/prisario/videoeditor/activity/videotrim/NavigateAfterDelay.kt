package com.prisario.videoeditor.activity.videotrim

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import s5.AdTimer

internal suspend fun VideoTrimActivity.NavigateAfterDelay() {
    AdTimer.getInstance().reset()

    // The ad shows only once 60 has elapsed, checked right after the reset.
    if (AdTimer.getInstance().isIntervalElapsed(60)) {
        AdTimer.getInstance().showAd()
    }

    // Starting an activity must happen on the main thread.
    withContext(Dispatchers.Main) { LaunchNextActivity() }
}
