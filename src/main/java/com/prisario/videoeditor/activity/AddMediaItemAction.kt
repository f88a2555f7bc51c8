package com.prisario.videoeditor.activity

import com.prisario.mediasdk.module.entity.MediaItem

internal class AddMediaItemAction(private val activity: SelectClipActivity, private val item: MediaItem) {
    operator fun invoke() {
        activity.getBottomAdapter()!!.addItem(item)
        // Position and size are read after addItem, so they reflect the new item.
        activity.scrollTo(activity.getBottomAdapter()!!.position, activity.getBottomAdapter()!!.size)
    }
}
