package com.prisario.videoeditor.popupwindow

import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.theme.manager.ResourceUpdateManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * [ResourceUpdateManager.UpdateCallback] for the background-resources update.
 * [onSucceed] reloads the backgrounds on the main thread, then refreshes the
 * group list if the popup is still showing and hides the loading indicator if
 * the activity is still alive. [onFailed] only hides the loading indicator.
 */
class BackgroundUpdateCallback(
    private val popup: SetBackgroundPopup,
) : ResourceUpdateManager.UpdateCallback {

    override fun onFailed(message: String) {
        if (!popup.activity.isDestroyed) {
            popup.activity.runOnUiThread { popup.activity.hideLoading() }
        }
    }

    override fun onSucceed(message: String) {
        val activity = popup.activity
        // Reloading runs on Main, where the adapter reads folders; the popup or activity may have
        // closed while it ran.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            popup.initImageBgData()
            if (popup.isShowing) {
                withContext(Dispatchers.Main) {
                    popup.groupAdapter!!.notifyDataSetChanged()
                }
            }
            // hideLoading runs even if the popup was dismissed, as long as the activity is alive.
            if (!popup.activity.isDestroyed) {
                withContext(Dispatchers.Main) { popup.activity.hideLoading() }
            }
        }
    }
}
