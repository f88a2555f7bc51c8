package com.prisario.videoeditor.activity.videotrim

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import s5.AdTimer

internal suspend fun VideoTrimActivity.NavigateAfterDelay() {
    // The ad shows only once 60 has elapsed since the last reset; showing it resets the timer.
    if (AdTimer.getInstance().isIntervalElapsed(60)) {
        AdTimer.getInstance().showAd()
        AdTimer.getInstance().reset()
    }

    // Starting an activity must happen on the main thread.
    withContext(Dispatchers.Main) { LaunchNextActivity() }
}
