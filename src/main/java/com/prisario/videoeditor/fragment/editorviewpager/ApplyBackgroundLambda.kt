/*
 * Shows a loading indicator, runs repository background preprocessing on the Default dispatcher,
 * then hides the indicator and hands the copied background info to the media preview.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import com.prisario.videoeditor.entity.MediaDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun applyBackgroundLambda(fragment: EditPhotoFragment) {
    fragment.getEditorActivity().showLoading("")
    withContext(Dispatchers.Default) {
        // updateTreament runs only when the preview lacks transition support and checkIsTheme
        // holds.
        if (!fragment.getEditorActivity().getMediaPreview().isTransitionSupported()) {
            if (MediaDataRepository.checkIsTheme()) {
                MediaDataRepository.updateTreament()
            }
        }
        MediaDataRepository.preTrementInfo()
    }
    fragment.getEditorActivity().dismissLoading()
    fragment.getEditorActivity().getMediaPreview()
        .setBackgroundInfo(MediaDataRepository.backroundInfoCopy, true)

}
