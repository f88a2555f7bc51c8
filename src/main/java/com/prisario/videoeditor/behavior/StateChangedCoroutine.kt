package com.prisario.videoeditor.behavior

import com.prisario.mediasdk.common.utils.LogUtils
import com.prisario.videoeditor.fragment.music.MusicListFragment
import com.prisario.videoeditor.utils.getOutermostSimpleName

class StateChangedCoroutine(
  private val behavior: MusicPlayBehavior,
  private val playing: Boolean
) {
  suspend operator fun invoke() {
    // Hides any loading indicator first, whether or not the behavior is attached.
    if (behavior.hostActivity().isLoadingShown()) {
      behavior.hostActivity().hideLoading()
    }
    // The play state changes only while attached, to avoid touching detached views.
    if (behavior.isAttached()) {
      behavior.updatePlayState(playing)
    }
    LogUtils.i(
      MusicListFragment.Companion.getOutermostSimpleName(), "onPlayerStateChanged playing:$playing"
    )
  }
}
