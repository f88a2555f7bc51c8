package com.prisario.videoeditor.fragment

import android.graphics.drawable.Drawable
import com.google.android.material.tabs.TabLayout
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

// Sets the loaded drawable as the tab icon while the tab is still attached to its layout.
class TabIconTarget(private val tab: TabLayout.Tab) : CustomTarget<Drawable>() {
    /**
     * Shows the error drawable, which may be null, only while the tab is attached.
     */
    override fun onLoadCleared(errorDrawable: Drawable?) {
        if (tab.parent != null) tab.setIcon(errorDrawable)
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        if (tab.parent != null) tab.setIcon(resource)
    }
}
