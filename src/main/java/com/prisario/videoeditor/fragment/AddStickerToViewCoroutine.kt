/*
 * Tags the sticker with the event's resource id and path, adds it to the fragment, closes the open
 * sticker picker and hides the loading indicator.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.Event.StickerSelectEvent
import com.prisario.videoeditor.view.sticker.DrawableSticker

suspend fun addStickerToView(sticker: DrawableSticker, event: StickerSelectEvent, that: EditStickerFragment) {
    sticker.drawableId = event.resourceId
    sticker.path = event.path
    that.addSticker(sticker)

    // The child fragment tagged "sticker" is checked only when currentStickerDialog returns null.
    if (that.currentStickerDialog() != null) {
        that.currentStickerDialog()!!.dismiss()
    } else if (that.childFragmentManager.findFragmentByTag("sticker") != null) {
        val fragment = that.childFragmentManager.findFragmentByTag("sticker")
        if (fragment != null) {
            (fragment as MyStickerDialogFragment).dismiss()
        }
    }
    that.baseActivity.hideLoading()
}
