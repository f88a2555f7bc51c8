package com.prisario.videoeditor.activity

import com.prisario.mediasdk.module.entity.MediaItem

internal class AddMediaItemAction(private val activity: SelectClipActivity, private val item: MediaItem) {
    operator fun invoke() {
        activity.bottomAdapter.addItem(item)
        // The count is read after addItem, so the strip scrolls to the new item.
        activity.binding.recycler.scrollToPosition(activity.bottomAdapter.itemCount - 1)
    }
}
