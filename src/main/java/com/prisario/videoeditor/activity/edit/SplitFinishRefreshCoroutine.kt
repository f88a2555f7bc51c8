/*
 * Reloads the clip adapter, updates the count text, then closes the loading indicator and the
 * split popup.
 */
package com.prisario.videoeditor.activity.edit

@Suppress("RedundantSuspendModifier")
suspend fun EditClipActivity.splitFinishRefreshCoroutine() {
    clipAdapter!!.setItems(operateDatas, true)
    setItemCountText(clipAdapter!!.itemCount)
    dismissLoading()
    splitPopup!!.dismiss2()
}
