/*
 * When invoked as a suspend function, it prepares clip editing on the photo tab's fragment. It
 * then asks the guide controller whether the "clip_edit" guide should show. When the guide should
 * not show, it removes the given callback from the functions pager.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.adapter.FunctionsPagerAdapter
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import com.prisario.videoeditor.view.guide.core.Controller

class PageScrollStateLambda(
   private val activity: EditorActivity,
   private val callback: TabDataSelectPageCallback,
) {

    suspend operator fun invoke() {
        val editPhotoFragment =
            (activity.functionsAdapter!!.getFragmentMap()[FunctionsPagerAdapter.photoIndex] as EditPhotoFragment)
        editPhotoFragment.prepareClipEdit()
        // Once the guide is not shown, stop listening for page changes
        Controller.checkShouldShow("clip_edit") { isShow ->
            unregisterPageCallback(activity, callback, isShow)
        }
    }
    private fun unregisterPageCallback(
        activity: EditorActivity,
        callback: TabDataSelectPageCallback,
        isShow: Boolean,
    ) {
        // The callback stays registered while the guide still reports it should show.
        if (!isShow) {
            activity.binding.functionsViewPager.unregisterOnPageChangeCallback((callback))
        }
    }
}
