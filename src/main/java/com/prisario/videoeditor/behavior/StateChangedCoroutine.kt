/*
 * Handles a play or pause change: hides the activity's loading indicator if it is showing, updates
 * the play button only when the lifecycle is at least CREATED, and then logs the new state.
 */
package com.prisario.videoeditor.behavior

import androidx.lifecycle.Lifecycle
import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.videoeditor.fragment.music.MusicListFragment
import com.prisario.videoeditor.utils.getOutermostSimpleName

class StateChangedCoroutine(
  private val behavior: MusicPlayBehavior,
  private val playing: Boolean
) {
  suspend operator fun invoke() {
    if (behavior.activity.isLoadingShown()) {
      behavior.activity.hideLoading()
    }
    // Once the lifecycle falls below CREATED, as it does after destruction, the button is left
    // untouched.
    if (behavior.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
      behavior.updatePlayButtonState(playing)
    }
    LogUtils.i(
      MusicListFragment.Companion.getOutermostSimpleName(), "onPlayerStateChanged playing:$playing"
    )
  }
}
