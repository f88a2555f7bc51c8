/*
 * Runs after a merge animation: waits on the render sync, then on the main thread hides loading,
 * resets app config, clears the animating flag and restarts the preview from the beginning.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.databinding.ActivityEditorLayoutBinding
import config.AppConfig
import config.RenderSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun mergeAnimationCoroutine(activity: EditorActivity) {
    RenderSync.getInstance().prepare()

    // wait briefly for the render to finish before hiding the loading state
    if (RenderSync.getInstance().await(10L)) {
        RenderSync.getInstance().release()
        withContext(Dispatchers.Main) {
            activity.hideLoading()
        }
    }
    withContext(Dispatchers.Main) {
        activity.hideLoading()
        AppConfig.reset()
        activity.setAnimating(false)
        (activity.getBinding() as ActivityEditorLayoutBinding).mediaPreview.resetProgress()
        (activity.getBinding() as ActivityEditorLayoutBinding).mediaPreview.startPreview()
    }
}
