/*
 * Shows a playback progress value on the behavior's waveform view and as a formatted current-time
 * label.
 */
package com.prisario.videoeditor.behavior

import com.prisario.mediasdk.common.utils.TimeUtils

class ProgressChangedCoroutine(
  private val behavior: MusicPlayBehavior,
  private val progress: Int
) {
  suspend operator fun invoke() {
    behavior.run {
      // Nothing is updated while musicCutter is null.
      musicCutter?.let {
        waveAudioView.setProgress(progress)
        currentPlayText.text = TimeUtils.formatTime(progress.toLong())
      }
    }
  }
}
