/*
 * Looks up a theme's download state off the main thread and acts on the result. State 0 with a
 * network connection starts a download. It marks the use button busy, sets the activity's result
 * flag, shows the ad dialog with the theme's preview image, and calls downloadListWithRenames. A
 * ThemeDownloadListener relays progress to both the dialog and the holder.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.model.EditorMenuConfig
import util.NetworkUtils
import toast.ToastUtils
import app.filecache.StickerResourcePaths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.moviestudio.video.maker.R

internal suspend fun launchThemeDownload(holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder, activity: ThemePreviewActivity) {
    // Only the state lookup runs on the IO dispatcher; everything after it runs on the caller's
    // context.
    val state = withContext(Dispatchers.IO) { ThemeDownloadStateLambda(holder).invoke() }
    // States 1 and 2 leave the view untouched, 0 starts a download, and any other value reloads
    // the holder's state.
    when (state) {
        1 -> return

        2 -> return

        0 -> {
            val networkAvailable: Boolean = NetworkUtils.isNetworkAvailable(activity.getApplicationContext())
            if (!networkAvailable) {
                ToastUtils.showToast(activity, R.string.network_request_exception, 200)
                return
            }
            holder.binding.themeUse.state = 1
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtils.showToast(activity, R.string.p_network_request_exception, 500)
                return
            }
            activity.resultOk = true
            holder.binding.themeUse.progress = 0f
            val adDialog = activity.adDialog
            // Without a dialog the download still starts; only the holder's listener then shows
            // progress.
            if (adDialog != null) {
                adDialog.setDownloadUrl(holder.progressKey)
                adDialog.show()
                val imageUrl = holder.theme!!.resRequestPath
                val errorRes = EditorMenuConfig.getErrorImage(false, true, false)
                adDialog.updateImage(imageUrl, errorRes)
            }
            StickerResourcePaths.downloadListWithRenames(
                holder.progressKey,
                holder.pathList,
                holder.pendingPaths,
                0L,
                ThemeDownloadListener(activity, holder),
            )
            return
        }

        else -> {
            holder.loadDownloadState()
            return
        }
    }
}
