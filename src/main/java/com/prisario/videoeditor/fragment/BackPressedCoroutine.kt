/*
 * Forwards a back press to the fragment's hosting base activity.
 */
package com.prisario.videoeditor.fragment

suspend fun backPressed(that: EditStickerFragment) {
    that.baseActivity.onBackPressed()
}
