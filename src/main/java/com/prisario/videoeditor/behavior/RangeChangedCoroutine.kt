/*
 * Logs each player range change and, when both bounds are non-negative, shows the start, end and
 * selected length as formatted times on the behavior's labels.
 */
package com.prisario.videoeditor.behavior

import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.mediasdk.common.utils.TimeUtils
import com.prisario.videoeditor.fragment.music.MusicListFragment
import com.prisario.videoeditor.utils.getOutermostSimpleName

class RangeChangedCoroutine(
  private val start: Int,
  private val end: Int,
  private val behavior: MusicPlayBehavior
) {
  suspend operator fun invoke() {
    LogUtils.i(MusicListFragment.Companion.getOutermostSimpleName(),
      "onPlayerRangeChanged" + start + "," + end
    )
    // A negative bound skips every label update, but the log line above is still written.
    if (start >= 0 && end >= 0) {
      behavior.run {
        // The labels read times from start and end.
        startTimeText.text = TimeUtils.formatTime(start.toLong())
        endTimeText.text = TimeUtils.formatTime(end.toLong())
        // The selected length is end minus start, so start 2000 and end 5000 pass 3000 to
        // formatTime.
        selectTimeText.text = TimeUtils.formatTime((end - start).toLong())
      }
    }
  }
}
