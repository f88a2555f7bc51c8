package com.prisario.videoeditor.fragment.editorviewpager

import com.prisario.videoeditor.entity.MediaDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun applyBackgroundLambda(fragment: EditPhotoFragment) {
    fragment.editor().setStatusText("")
    // Theme treatment only updates when the preview has no background. The pre-treatment info is
    // always rebuilt, off the main thread.
    withContext(Dispatchers.Default) {
        if (!fragment.editor().preview().hasBackground()) {
            if (MediaDataRepository.checkIsTheme()) {
                MediaDataRepository.updateTreament()
            }
        }
        MediaDataRepository.preTrementInfo()
    }
    // The view refreshes before the background is set from a copy of the repository info.
    fragment.editor().refreshView()
    fragment.editor().preview()
        .setBackground(MediaDataRepository.backroundInfoCopy, true)

}
