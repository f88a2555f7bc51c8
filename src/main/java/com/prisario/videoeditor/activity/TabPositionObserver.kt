/*
 * Moves the functions pager to the emitted tab, first making an invisible preview visible. Only 0
 * and 1 change the pager's page; any other value just leaves the current page in place.
 */
package com.prisario.videoeditor.activity

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class TabPositionObserver(private val activity: EditorActivity) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (activity.binding.mediaPreview.visibility == View.INVISIBLE) {
            activity.binding.mediaPreview.visibility = View.VISIBLE
        }
        if (value == 0) {
            activity.binding.functionsViewPager.currentItem = 0
        }
        if (value == 1) {
            activity.binding.functionsViewPager.currentItem = 1
        }
    }
}
