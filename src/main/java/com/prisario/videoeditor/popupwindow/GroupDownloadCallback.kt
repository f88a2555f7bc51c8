package com.prisario.videoeditor.popupwindow

import com.prisario.videoeditor.utils.FileUtils
import com.prisario.videoeditor.view.dialog.SingleDownloadDialog
import preview.GroupPreview

/**
 * [SingleDownloadDialog.DownloadCallback] for a background group's download.
 * When the download completes it stores the group's image paths, clears
 * `needDownload` and refreshes that row; [onCancel] (the dialog closed by its button) opens the group's images
 * with the current zoom scale.
 */
class GroupDownloadCallback(
    private val popup: SetBackgroundPopup,
    private val index: Int,
) : SingleDownloadDialog.DownloadCallback {

    override fun onFinish() {
        // The group at index may differ from its source entry in downloadBean; needDownloadIndex
        // maps between the two lists.
        val groupBean = popup.folders!![index]
        val needDownloadIndex = groupBean.needDownloadIndex
        // Without downloadBean the group keeps needDownload set and the row is not refreshed.
        val downloadBean = popup.downloadBean ?: return
        val dataList = downloadBean.backgrounds[needDownloadIndex].dataList

        groupBean.imagePaths = FileUtils.getGroupImagePaths(
            dataList,
            downloadBean.backgrounds[needDownloadIndex].group_name,
            0,
        )
        groupBean.setNeedDownload(false)
        popup.groupAdapter!!.notifyItemChanged(index)
    }

    override fun onCancel() {
        val zoomPercent = popup.zoomProgress
        // Negative zoom is halved so shrinking is gentler than enlarging: -100 gives 0.5, +100
        // gives 2.0, 0 gives 1.0.
        val zoomScale = (if (zoomPercent < 0) zoomPercent / 200f else zoomPercent / 100f) + 1f
        val holder = popup.previewHolder!!
        GroupPreview(
            holder.container,
            index,
            popup.folders!![index].imagePaths,
            popup.folders!![index].folderName,
            zoomScale,
        ).show(holder)
    }
}
