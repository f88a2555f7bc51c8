/*
 * Acts on a theme being checked. It first tears down any current project off the main thread while
 * a progress indicator shows. It then makes the holder's theme the current slide entity. When the
 * callback reports access, it shows an interstitial and then opens SelectClipActivity.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.PermissionHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 协程：选择主题
 */
@Suppress("FunctionName")
internal suspend fun SelectThemeCoroutine(
    activity: ThemePreviewActivity,
    holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder,
    isChecked: Boolean
) {
    // Unchecking does nothing.
    if (!isChecked) return
    if (MediaDataRepository.currentProject != null) {
        activity.showProgress("")
        // hideProgress runs only after the IO work returns, back on the caller's context.
        withContext(Dispatchers.IO) {
            MediaDataRepository.onDestroyCurrentThread()
        }
        activity.hideProgress()
    }
    holder.theme?.let {
        MediaDataRepository.setCurrentSlideEntity(it) { isHasAuth ->
            if (isHasAuth) {
                PermissionHelper.showFeaturesInterstitial(activity) { activity.openActivity(SelectClipActivity::class.java) }
            }
        }
    }
}
